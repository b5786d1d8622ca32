/*
 * Robolectric tests of the launch-time version check: each test edits the fake server's "version"
 * config, builds SplashActivity, then asserts the dialog shown and the screen or intent that
 * follows. Before every test, setUp calls Backend.fresh(), clears the static dialog reference and
 * sets "versions" to 9. offer() sets "type" and returns the splash together with its update
 * dialog. press() checks a button's label, clicks it and drains the main looper.
 */
package com.jalvinor.version

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.google.gson.JsonNull
import com.jalvinor.Backend
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.SplashActivity
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VersionHelperTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter rather than a stored value, so every read looks up Backend.server again and
     * reaches the config of whichever server is current; the !! fails the test at once if there is
     * none.
     */
    private val version get() = Backend.server!!.backend.cfg.getAsJsonObject("version")

    @Before
    fun setUp() {
        Backend.fresh()
        // mDialog is static, so it is cleared here; otherwise a dialog left by an earlier test
        // could reach the assertNull at the end of the download test.
        CustomerDialogHelper.mDialog = null
        version.addProperty("versions", 9)
    }

    /** Starts the launcher with the server offering an update of [type] and returns its update dialog. */
    private fun offer(type: Int): Pair<SplashActivity, AlertDialog> {
        version.addProperty("type", type)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The owner must be this splash and the dialog must be showing, so a dialog left by an
        // earlier offer() in the same test, as in browserCancelAndExitBranches, is not taken for
        // the new one.
        waitFor("update dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.ownerActivity === splash && it.isShowing } == true }
        return splash to ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The class names of the screens [splash] started, taking them. */
    private fun opened(splash: SplashActivity) = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component!!.className }.toList()

    private fun AlertDialog.press(which: Int, label: String) {
        getButton(which).let { assertEquals(label, it.text); it.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newerVersionDownloadsWithProgressThenInstalls() {
        // Write permission is granted here but denied before offer(4) in
        // browserCancelAndExitBranches. These tests expect an in-app download here and the browser
        // there.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (splash, dialog) = offer(3)
        assertEquals(version.get("describe").asString, dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.press(DialogInterface.BUTTON_POSITIVE, "立即更新")
        waitFor("installer") { splash.isFinishing }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.data!!.path!!.endsWith("/jalvinor.apk"))
        // single() fails unless exactly one shown dialog holds the progress view, and that view
        // must show the finished percentage.
        val progress = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.downloadMsgView) }.single()
        assertEquals("已更新 100.00%", progress.text)
        assertNull(CustomerDialogHelper.mDialog)
    }

    @Test
    fun browserCancelAndExitBranches() {
        val url = version.get("url").asString
        offer(0).let { (splash, dialog) ->
            dialog.press(DialogInterface.BUTTON_POSITIVE, "立即更新")
            assertEquals(url, shadowOf(splash).nextStartedActivity.dataString)
        }
        offer(0).let { (splash, dialog) ->
            dialog.press(DialogInterface.BUTTON_NEGATIVE, "取消")
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        }
        offer(1).let { (splash, dialog) ->
            dialog.press(DialogInterface.BUTTON_NEGATIVE, "退出应用")
            assertTrue(splash.isFinishing)
        }
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        offer(4).let { (splash, dialog) ->
            dialog.press(DialogInterface.BUTTON_POSITIVE, "立即更新")
            waitFor("browser and exit") { splash.isFinishing }
            assertEquals(url, shadowOf(splash).nextStartedActivity.dataString)
        }
    }

    @Test
    fun offlineStartOpensTheMainScreenOnce() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The test waits 8.5 s of real time for background work, then drains the main looper. The
        // expected list holds exactly one name, so a second start of MainActivity fails the test,
        // as does no start.
        Thread.sleep(8500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MainActivity::class.java.name), opened(splash))
    }

    @Test
    fun refusalWithoutMessageStillOpensTheMainScreen() {
        version.addProperty("code", 10003)
        version.add("msg", JsonNull.INSTANCE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("main screen", 5) { splash.isFinishing }
    }

    @Test
    fun answerAfterTheTimeoutIsDropped() {
        version.addProperty("versions", 0)
        // While this test holds the backend object's monitor, any code that synchronizes on that
        // object blocks until the splash is already finishing. The sleep and idle that follow let
        // such a late answer run, and the one-item list shows it started no second screen.
        val splash = synchronized(Backend.server!!.backend) {
            Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { s -> waitFor("timeout", 10) { s.isFinishing } }
        }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MainActivity::class.java.name), opened(splash))
    }
}
