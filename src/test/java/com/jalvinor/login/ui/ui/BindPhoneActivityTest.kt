/*
 * Exercises BindPhoneActivity in the two modes chosen by the TYPE extra: 2 for phone-code login
 * and 1 for binding a number to the logged-in account. requestCode types a number, taps the code
 * button, waits for the button to disable, and then reads the code the server issued. The tests
 * check the token in GlobalConfig and in the login preference, the server's user records, the
 * toasts and the countdown.
 */
package com.jalvinor.login.ui.ui

import android.content.Intent
import android.os.Looper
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BindPhoneActivityTest {

    @Before
    fun setUp() {
        Backend.fresh()
    }

    private fun open(type: Int): ActivityController<BindPhoneActivity> =
        Robolectric.buildActivity(BindPhoneActivity::class.java, Intent().putExtra("TYPE", type)).setup()

    private fun BindPhoneActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun BindPhoneActivity.click(id: Int) = findViewById<TextView>(id).performClick()

    private fun BindPhoneActivity.requestCode(phone: String): String {
        type(R.id.mobileEditText, phone)
        click(R.id.codeView)
        // Once the button has disabled, the code request has been handled, so lastCode can be read
        // on the next line.
        waitFor("code sent") { !findViewById<TextView>(R.id.codeView).isEnabled }
        return StubServer.lastCode(phone)!!
    }

    @Test
    fun phoneLoginWithCodeCountsDownAndStoresToken() {
        val page = open(2).get()
        assertEquals("手机号登陆", page.findViewById<TextView>(R.id.titleView).text)
        val code = page.requestCode("13800000002")
        val codeView = page.findViewById<TextView>(R.id.codeView)
        assertTrue(codeView.text.startsWith("剩余"))
        // At 58 seconds the button is still disabled with one or two seconds left. Three more
        // seconds restore its text and enable it, so the countdown lasts about 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58))
        assertEquals(false, codeView.isEnabled)
        assertTrue(Regex("剩余[12] S").matches(codeView.text))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("获取验证码" to true, codeView.text.toString() to codeView.isEnabled)

        page.type(R.id.codeEditText, code)
        page.click(R.id.registerButton)
        waitFor("login") { page.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // User 10002 is the account of 13800000002 in the server's data. Its token must reach both
        // GlobalConfig and the preference store.
        val token = Backend.server!!.backend.users[10002]!!.token
        assertEquals(token, GlobalConfig.login_ToKen)
        assertEquals(token, LoginSharedPreference.getLoginToken())
    }

    @Test
    fun bindPhoneKeepsTokenAndBindsNumber() {
        Backend.login("13800000002")
        val user = Backend.server!!.backend.users[10002]!!
        // Clearing mobile turns the logged-in user into one with no number to bind.
        user.mobile = null
        val token = GlobalConfig.login_ToKen
        val controller = open(1)
        val page = controller.get()
        assertEquals("绑定手机号", page.findViewById<TextView>(R.id.titleView).text)
        page.type(R.id.codeEditText, page.requestCode("13900000009"))
        page.click(R.id.registerButton)
        waitFor("bind") { page.isFinishing }
        // Destroying the page after a successful bind must leave the token in place, unlike
        // leaving it unbound.
        controller.destroy()
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13900000009", user.mobile)
        assertEquals(token, GlobalConfig.login_ToKen)
    }

    @Test
    fun leavingBindPageUnboundClearsToken() {
        Backend.login()
        val controller = open(1)
        controller.get().click(R.id.backView)
        controller.destroy()
        // Going back from the bind page without binding empties the token, which logs the user
        // out.
        assertEquals("", GlobalConfig.login_ToKen)
    }

    @Test
    fun phoneAndCodeChecksStopBeforeServerAndRefusalShowsServerMessage() {
        val page = open(2).get()
        fun toastAfter(id: Int): String { page.click(id); return ShadowToast.getTextOfLatestToast() }
        assertEquals("请输入手机号", toastAfter(R.id.codeView))
        assertEquals("请输入手机号", toastAfter(R.id.registerButton))
        page.type(R.id.mobileEditText, "12800000002")
        assertEquals("手机号格式不正确", toastAfter(R.id.codeView))
        assertEquals("手机号格式不正确", toastAfter(R.id.registerButton))
        page.type(R.id.mobileEditText, "13800000002")
        assertEquals("请输入验证码", toastAfter(R.id.registerButton))
        page.type(R.id.codeEditText, "12345")
        assertEquals("请输入6位验证码", toastAfter(R.id.registerButton))
        // None of these local checks reached the server: no code was issued and the code button
        // never started counting.
        assertNull(StubServer.lastCode("13800000002"))
        assertTrue(page.findViewById<TextView>(R.id.codeView).isEnabled)

        // A well-formed but wrong code shows the server's message as a toast. The page stays open
        // and no token is stored.
        page.type(R.id.codeEditText, "000000")
        page.click(R.id.registerButton)
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(page.isFinishing)
        assertEquals("", GlobalConfig.login_ToKen)
    }
}
