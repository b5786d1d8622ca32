/*
 * Drives the register and reset-password page in Robolectric against the stub backend, either
 * opened from the login screen's entries or built directly with a TYPE extra. In the full flow,
 * fromLogin clicks a login-screen entry and builds the page from the intent the login screen
 * started for a result. submit then fills the mobile, asks for a code, reads back the code the
 * stub server recorded for that mobile, fills the password and presses register. receive hands the
 * page's result back to the login screen, which logs in with it. Every test begins with
 * Backend.fresh().
 */
package com.jalvinor.login.ui.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.ui.R
import com.jalvinor.stubserver.StubServer
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    @Before
    fun setUp() {
        Backend.fresh()
    }

    /**
     * The TYPE extra picks the page's mode. A registration started from the login screen returns
     * TYPE 1, which is also the value the validation test opens with.
     */
    private fun open(type: Int): RegisterActivity =
        Robolectric.buildActivity(RegisterActivity::class.java, Intent().putExtra("TYPE", type)).setup().get()

    /** Opens the register page from the login screen's [entry], as a user does. */
    private fun fromLogin(entry: Int): Pair<LoginActivity, RegisterActivity> {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(entry).performClick()
        // Reading nextStartedActivityForResult consumes the recorded start. Checking its request
        // code makes sure the later receiveResult goes to the handler that expects REGISTER_CODE.
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(RegisterActivity.REGISTER_CODE, started.requestCode)
        return login to Robolectric.buildActivity(RegisterActivity::class.java, started.intent).setup().get()
    }

    /** Hands the register page's result back to the login screen, which then logs in with it. */
    private fun LoginActivity.receive(page: RegisterActivity) {
        // The page's own intent is passed as the request intent so Robolectric can match it to the
        // pending request code. The result code and data come from what the page set before
        // finishing.
        shadowOf(this).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        // The login screen logs in asynchronously, so the test polls until it finishes instead of
        // asserting straight away.
        waitFor("login") { isFinishing }
    }

    private fun RegisterActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun RegisterActivity.click(id: Int): String {
        findViewById<TextView>(id).performClick()
        // A missing toast becomes an empty string so callers can compare plain strings. This is
        // the latest toast shown, which may come from an earlier action if this click shows none.
        return ShadowToast.getTextOfLatestToast() ?: ""
    }

    private fun RegisterActivity.submit(phone: String, password: String) {
        // An empty phone leaves the field as the page filled it, which the reset-password test
        // relies on for the saved mobile.
        if (phone.isNotEmpty()) type(R.id.mobileEditText, phone)
        click(R.id.codeView)
        // The code button turning disabled is taken as the sign that the code request went
        // through.
        waitFor("code sent") { !findViewById<TextView>(R.id.codeView).isEnabled }
        // The code is looked up for whatever mobile the field holds, so a prefilled number works
        // too. The !! fails the test if the stub server recorded no code for it.
        type(R.id.codeEditText, StubServer.lastCode(findViewById<EditText>(R.id.mobileEditText).text.toString())!!)
        type(R.id.passwordEditText, password)
        click(R.id.registerButton)
        waitFor("result") { isFinishing }
    }

    /**
     * The clipboard's invite text carries id 10003. After registering, that id is the new user's
     * master, even though the master input stays hidden.
     */
    @Test
    fun registerFromLoginWithInviteFromClipboardCreatesUserUnderMasterAndLogsIn() {
        (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("invite", "邀请\$pid\$10003"))
        val (login, page) = fromLogin(R.id.registerLayout)
        assertEquals("注册" to "立即注册", page.findViewById<TextView>(R.id.titleView).text to page.findViewById<TextView>(R.id.registerButton).text)
        assertEquals(View.GONE, page.findViewById<View>(R.id.masterLayout).visibility)
        page.submit("13900000011", "pw2024")
        val result = shadowOf(page).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(listOf("13900000011", "pw2024", "1"), listOf(result.getStringExtra("MOBILE"), result.getStringExtra("PASSWORD"), result.getIntExtra("TYPE", 0).toString()))
        // single fails if no user, or more than one user, has this mobile.
        val user = Backend.server!!.backend.users.values.single { it.mobile == "13900000011" }
        assertEquals("pw2024" to 10003, user.password to user.master)
        login.receive(page)
        // The new user's token becomes the global login token only after the login screen has
        // handled the page's result.
        assertEquals(user.token, GlobalConfig.login_ToKen)
    }

    @Test
    fun resetPasswordFromLoginForSavedMobileChangesItAndLogsIn() {
        // The stored mobile prefills the page. The assertions below show it belongs to stub user
        // 10002.
        LoginSharedPreference.setLoginMobile("13800000002")
        val (login, page) = fromLogin(R.id.passwordLayout)
        assertEquals("找回密码", page.findViewById<TextView>(R.id.titleView).text)
        assertEquals(View.GONE, page.findViewById<View>(R.id.masterLayout).visibility)
        page.submit("", "newpass")
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("newpass", Backend.server!!.backend.users[10002]!!.password)
        login.receive(page)
        assertEquals(Backend.server!!.backend.users[10002]!!.token, GlobalConfig.login_ToKen)
    }

    @Test
    fun checksStopBeforeServerAndRefusalShowsServerMessage() {
        // The order of the checks is mobile present, mobile format, code present, code length 6,
        // then password. Each check stops the request with its own toast.
        val page = open(1)
        assertEquals("请输入手机号", page.click(R.id.codeView))
        assertEquals("请输入手机号", page.click(R.id.registerButton))
        // Ten digits fail the format check.
        page.type(R.id.mobileEditText, "1380000000")
        assertEquals("手机号格式不正确", page.click(R.id.codeView))
        assertEquals("手机号格式不正确", page.click(R.id.registerButton))
        page.type(R.id.mobileEditText, "13900000012")
        assertEquals("请输入验证码", page.click(R.id.registerButton))
        page.type(R.id.codeEditText, "12345")
        assertEquals("请输入6位验证码", page.click(R.id.registerButton))
        page.type(R.id.codeEditText, "000000")
        assertEquals("请输入密码", page.click(R.id.registerButton))
        // No code was recorded for this mobile, which shows that none of the failed checks reached
        // the server.
        assertNull(StubServer.lastCode("13900000012"))

        // Every local check now passes, but 000000 is not a code the server issued. The server's
        // refusal text is shown, the page stays open and no user is created.
        page.type(R.id.passwordEditText, "pw2024")
        page.click(R.id.registerButton)
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(page.isFinishing)
        assertFalse(Backend.server!!.backend.users.values.any { it.mobile == "13900000012" })
    }
}
