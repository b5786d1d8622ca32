/*
 * Tests the user info screen and the teacher screen used to set a master id. Profile fields are
 * read after the backend reply fills them in. Taps on the phone and master rows refuse with a
 * toast when a value is already set, and otherwise open BindPhoneActivity or TeacherActivity. The
 * master flow follows startActivityForResult: TeacherActivity submits the id and finishes with
 * RESULT_OK, and that result is fed back into the profile page so its master field updates.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.ui.ui.BindPhoneActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.R
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {

    @Before
    fun setUp() {
        Backend.fresh()
    }

    private fun open() = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()

    /**
     * Converts to String so the text can be compared with plain strings.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns the latest toast, which may be an older one if this click showed none.
     */
    private fun Activity.toastAfterClick(id: Int): String? {
        findViewById<View>(id).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun showsProfilePhoneWeChatStateAndMaster() {
        // Logs in with this phone as user 10002, whose master is 10001 and whose chat account is
        // unbound.
        Backend.login("13800000002")
        val page = open()
        waitFor("profile") { page.text(R.id.userIdView) == "10002" && page.text(R.id.wcBindView).isNotEmpty() }
        assertEquals(listOf("女", "浙江~杭州", "13800000002", "10001", "未绑定"),
            listOf(R.id.sexView, R.id.addressView, R.id.phoneView, R.id.techerView, R.id.wcBindView).map { page.text(it) })
        assertEquals("您已经绑定过手机号了", page.toastAfterClick(R.id.phoneLayout))
        assertEquals("您的账号已有师傅ID,不能重复拜师", page.toastAfterClick(R.id.techerLayout))
        // Neither refused tap started an activity.
        assertEquals(null, shadowOf(page).nextStartedActivity)

        // Logging back in as the default user shows the bound state on a newly opened page.
        Backend.login()
        val bound = open()
        waitFor("WeChat state") { bound.text(R.id.wcBindView) == "已绑定" }
    }

    @Test
    fun newUserBindsPhoneAndMasterThroughTeacherPage() {
        // Creates a new user through wx_login with openid o_new and uses its token. That user has
        // neither a phone nor a master.
        GlobalConfig.login_ToKen = LoginManager.wx_login("", "微信新人", "1", "o_new", "", "u_new").blockingFirst().token!!
        val page = open()
        waitFor("profile") { page.text(R.id.phoneView) == "未绑定" }
        assertEquals("未绑定", page.text(R.id.techerView))
        page.findViewById<View>(R.id.phoneLayout).performClick()
        val bind = shadowOf(page).nextStartedActivity
        // The phone row opens the bind page with TYPE 1.
        assertEquals(BindPhoneActivity::class.java.name to 1, bind.component!!.className to bind.getIntExtra("TYPE", 0))

        page.findViewById<View>(R.id.techerLayout).performClick()
        // The master row starts TeacherActivity for a result with request code 1.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(TeacherActivity::class.java.name to 1, started.intent.component!!.className to started.requestCode)
        val teacher = Robolectric.buildActivity(TeacherActivity::class.java, started.intent).setup().get()
        teacher.findViewById<EditText>(R.id.inputView).setText("10002")
        teacher.findViewById<View>(R.id.submitButton).performClick()
        waitFor("bound") { teacher.isFinishing }
        assertEquals("拜师成功，您的师傅ID为10002", ShadowToast.getTextOfLatestToast())
        val me = Backend.server!!.backend.users.values.single { it.openid == "o_new" }
        assertEquals(10002, me.master)
        assertEquals(Activity.RESULT_OK, shadowOf(teacher).resultCode)
        // Robolectric does not return results on its own, so the teacher's result is handed to the
        // profile page here.
        shadowOf(page).receiveResult(started.intent, shadowOf(teacher).resultCode, shadowOf(teacher).resultIntent)
        assertEquals("10002", page.text(R.id.techerView))
    }

    @Test
    fun teacherPageChecksInputAndShowsRefusal() {
        Backend.login()
        val teacher = Robolectric.buildActivity(TeacherActivity::class.java).setup().get()
        // An empty input is refused locally with a toast.
        assertEquals("请输入师傅ID", teacher.toastAfterClick(R.id.submitButton))
        teacher.findViewById<EditText>(R.id.inputView).setText("10003")
        teacher.findViewById<View>(R.id.submitButton).performClick()
        // 10003 is an apprentice of user 10001, so the backend refuses it and the page stays open.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "不能拜自己的徒弟为师" }
        assertFalse(teacher.isFinishing)
        // A refused request leaves the master at 0.
        assertTrue(Backend.server!!.backend.users[10001]!!.master == 0)
    }
}
