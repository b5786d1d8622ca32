/*
 * Drives MainActivity against the stub backend, covering the login prompt, the announcement
 * dialog, the bottom tabs, the double-back exit, audit mode and announcement routing. Dialogs are
 * reached through the static mDialog fields of CustomerDialogHelper and CustomerDialogHelper2,
 * which setUp clears so a dialog left from an earlier test is never read. open() waits until the
 * view pager holds three pages. loginThrough logs in through the LoginActivity the main screen
 * started.
 */
package com.jalvinor.ui

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.dialog.CustomerDialogHelper2
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.rx.RxBus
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() {
        Backend.fresh()
        // These fields are shared across tests, so clearing them keeps the assertions on this
        // test's dialogs.
        CustomerDialogHelper.mDialog = null
        CustomerDialogHelper2.mDialog = null
    }

    /**
     * The stub server's config JSON. Tests change it before open() so the screen reads the altered
     * values.
     */
    private fun cfg() = Backend.server!!.backend.cfg
    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { m ->
        waitFor("pages") { m.findViewById<ViewPager>(R.id.mViewPager).adapter?.count == 3 }
    }
    private fun MainActivity.tab(id: Int) = findViewById<TextView>(id)
    private fun MainActivity.page() = findViewById<ViewPager>(R.id.mViewPager).currentItem
    /**
     * Each call consumes one recorded start and returns null when there is none.
     */
    private fun started(main: MainActivity): String? = shadowOf(main).nextStartedActivity?.component?.className
    /**
     * Only a key-down event is sent, which is enough to trigger the back handling checked below.
     */
    private fun back(main: MainActivity) = main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    /** Logs in on the login screen the main screen opened, through its own presenter. */
    private fun loginThrough(main: MainActivity) {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // The stub user's credentials are passed straight to the login screen's presenter.
        Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get().mPresenter!!.login("13800000001", "123456")
    }

    @Test
    fun loggedOutMainScreenPromptsLoginThenAnnouncesAndSwitchesTabs() {
        val main = open()
        val persion = main.tab(R.id.persionView)
        val vedio = main.tab(R.id.vedioView)
        assertEquals(View.VISIBLE, vedio.visibility)
        assertEquals("刷新", persion.text)
        val prompt = CustomerDialogHelper.mDialog!!
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(R.id.loginView).performClick()
        loginThrough(main)
        // After login the prompt closes and the announcement dialog appears in its place.
        waitFor("announcement") { CustomerDialogHelper2.mDialog?.isShowing == true }
        assertFalse(prompt.isShowing)
        val notice = CustomerDialogHelper2.mDialog!!
        assertEquals(View.GONE, notice.findViewById<View>(R.id.announcementLogoView).visibility)
        // With the default config the announcement hides the logo and loads the config's content
        // into the web view. Its next button opens ContestActivity.
        assertEquals(cfg().getAsJsonObject("announcement").get("content").asString,
                shadowOf(notice.findViewById<WebView>(R.id.dialogWebView)).lastLoadDataWithBaseURL.data)
        notice.findViewById<View>(R.id.nextView).performClick()
        assertFalse(notice.isShowing)
        assertEquals(ContestActivity::class.java.name, started(main))

        waitFor("book entry") { main.bookEntryView?.parent != null }
        main.bookEntryView!!.performClick()
        val book = CustomerDialogHelper2.mDialog!!
        assertTrue(book.isShowing)
        book.findViewById<View>(R.id.closeView).performClick()
        assertFalse(book.isShowing)

        var refreshes = 0
        // Counts LoginStatusBean events with code 99, which is what a refresh tap posts.
        val bus = RxBus.toFlowable(LoginStatusBean::class.java).subscribe { if (it.mCode == 99) refreshes++ }
        // The tab of the current page reads "刷新". Tapping it posts one refresh and disables the
        // tab.
        persion.performClick()
        assertFalse(persion.isEnabled)
        assertEquals(1, refreshes)
        // Switching to another tab moves the pager without posting a refresh. The labels swap so
        // the new current tab reads "刷新".
        vedio.performClick()
        assertEquals(1, main.page())
        assertEquals("刷新", vedio.text)
        assertEquals("首页", persion.text)
        assertEquals(1, refreshes)
        // Tapping the now-current tab refreshes again, which brings the count to 2.
        vedio.performClick()
        assertFalse(vedio.isEnabled)
        assertEquals(2, refreshes)
        bus.dispose()
        // The tabs turn enabled again on their own after a delay.
        waitFor("tabs enabled again") { vedio.isEnabled && persion.isEnabled }
        // When logged in, the index tab moves to page 2 and starts no activity.
        main.tab(R.id.indexView).performClick()
        assertEquals(2, main.page())
        assertNull(started(main))

        // The first back only shows the exit toast.
        back(main)
        assertEquals("再按一次退出达中", ShadowToast.getTextOfLatestToast())
        // Once 2100 ms have passed the exit window has closed, so the next back shows the toast
        // again. The third back, inside the new window, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        back(main)
        assertFalse(main.isFinishing)
        back(main)
        assertTrue(main.isFinishing)
    }

    @Test
    fun auditHidesVideoTabAndMeAndInviteTabsWaitForLogin() {
        // With audit_type 0 the video tab is hidden.
        cfg().addProperty("audit_type", 0)
        val main = open()
        assertEquals(View.GONE, main.tab(R.id.vedioView).visibility)
        // Closing the login prompt clears the static dialog field as well.
        CustomerDialogHelper.mDialog!!.findViewById<View>(R.id.closeView).performClick()
        assertNull(CustomerDialogHelper.mDialog)
        // While logged out, the community tab opens login and the index tab stays on page 0.
        main.tab(R.id.communityView).performClick()
        assertEquals(LoginActivity::class.java.name, started(main))
        main.tab(R.id.indexView).performClick()
        assertEquals(0, main.page())
        loginThrough(main)
        // After login the pager moves to page 2 by itself, and the community tab then opens
        // InviteActivity.
        waitFor("me page after login") { main.page() == 2 }
        main.tab(R.id.communityView).performClick()
        assertEquals(InviteActivity::class.java.name, started(main))
    }

    @Test
    fun announcementRoutesByTypeAndActivityType() {
        // An image announcement, type 0, hides the web layout and shows a close button. Tapping
        // its logo follows activityType 104, which opens InviteActivity for a logged-in user.
        cfg().getAsJsonObject("announcement").apply {
            addProperty("type", 0)
            addProperty("activityType", 104)
            addProperty("content", Backend.server!!.baseUrl + "img/notice.png")
        }
        Backend.login()
        val main = open()
        waitFor("image announcement") { CustomerDialogHelper2.mDialog?.isShowing == true }
        val notice = CustomerDialogHelper2.mDialog!!
        assertEquals(View.GONE, notice.findViewById<View>(R.id.webDialogLayout).visibility)
        assertEquals(View.VISIBLE, notice.findViewById<View>(R.id.closeView).visibility)
        notice.findViewById<View>(R.id.announcementLogoView).performClick()
        assertFalse(notice.isShowing)
        assertEquals(InviteActivity::class.java.name, started(main))
        main.tab(R.id.persionView).performClick()

        // Shows an announcement of the given types, taps the next button for type 1 or the logo
        // otherwise, expects the dialog to close, and returns the started intent, or null if
        // nothing started.
        fun route(type: Int, activityType: Int): Intent? {
            main.showAnnouncementDialog(TitleModle().also { it.type = type; it.activityType = activityType; it.url = "http://127.0.0.1/a"; it.content = "<p>a</p>" })
            main.showDialog()
            val d: Dialog = CustomerDialogHelper2.mDialog!!
            d.findViewById<View>(if (type == 1) R.id.nextView else R.id.announcementLogoView).performClick()
            assertFalse(d.isShowing)
            return shadowOf(main).nextStartedActivity
        }
        // activityType 0 reopens MainActivity, and 1 starts nothing.
        assertEquals(MainActivity::class.java.name, route(1, 0)!!.component!!.className)
        assertNull(route(1, 1))
        // activityType 10 opens the URL with ACTION_VIEW.
        route(1, 10)!!.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("http://127.0.0.1/a", it.dataString) }
        // activityTypes 100 to 103 open the contest, progress, transmit and rice-tree screens, and
        // 7 opens WebActivity with the URL extra.
        assertEquals(ContestActivity::class.java.name, route(0, 100)!!.component!!.className)
        assertEquals(ProgressActiveActivity::class.java.name, route(1, 101)!!.component!!.className)
        assertEquals(TransmitActivity::class.java.name, route(1, 102)!!.component!!.className)
        assertEquals(RiceTreeActivity::class.java.name, route(1, 103)!!.component!!.className)
        route(0, 7)!!.let { assertEquals(WebActivity::class.java.name, it.component!!.className); assertEquals("http://127.0.0.1/a", it.getStringExtra("URL")) }
        // With an empty token, activityType 104 goes to login instead of the invite screen.
        GlobalConfig.login_ToKen = ""
        assertEquals(LoginActivity::class.java.name, route(1, 104)!!.component!!.className)
    }

    @Test
    fun closingTheScreenCancelsThePendingAnnouncement() {
        // With an empty token, an announcement is queued and the screen is destroyed right after.
        GlobalConfig.login_ToKen = ""
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.get().showAnnouncementDialog(TitleModle().also { it.type = 1; it.content = "<p>a</p>" })
        c.pause().stop().destroy()
        // A real wait followed by idling the main looper lets any delayed show run. No dialog
        // should exist afterwards.
        Thread.sleep(3500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(CustomerDialogHelper2.mDialog)
    }
}
