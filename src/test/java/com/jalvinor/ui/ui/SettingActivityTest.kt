/*
 * Tests the settings screen: the cache size and version display, cache clearing, and logout. A
 * successful logout is checked in three places, the in-memory token, the saved preference token
 * and the backend user's token, plus the toast and the MainActivity start. The second test covers
 * the hidden logout button when logged out and a refused logout that keeps the token.
 */
package com.jalvinor.ui.ui

import android.view.View
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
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
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Before
    fun setUp() {
        Backend.fresh()
    }

    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun showsCacheAndVersionClearsCacheAndLogsOut() {
        Backend.login()
        // Saving the token to preferences too lets the logout check confirm it was cleared there.
        LoginSharedPreference.setLoginToken(GlobalConfig.login_ToKen)
        val cacheDir = RuntimeEnvironment.getApplication().cacheDir
        // 3 × 1024 = 3072 bytes, shown as 3.00KB: bytes divided by 1024 with two decimals.
        File(cacheDir, "img").apply { mkdirs() }.resolve("a.bin").writeBytes(ByteArray(3 * 1024))
        val page = open()
        assertEquals("3.00KB", page.findViewById<TextView>(R.id.cacheView).text)
        assertEquals("1.0", page.findViewById<TextView>(R.id.versionView).text)

        page.findViewById<View>(R.id.cacheLayout).performClick()
        // After clearing, the label becomes "0M" and the cache directory is left empty, including
        // the img subdirectory.
        assertEquals("0M", page.findViewById<TextView>(R.id.cacheView).text)
        assertEquals(0, cacheDir.listFiles()!!.size)

        page.findViewById<View>(R.id.logoutButton).performClick()
        waitFor("logout") { page.isFinishing }
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals("" to "", GlobalConfig.login_ToKen to LoginSharedPreference.getLoginToken())
        // The backend forgets the user's token as well.
        assertNull(Backend.server!!.backend.users[10001]!!.token)
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutHiddenWhenLoggedOutAndRefusedLogoutKeepsToken() {
        // After a fresh backend with no login, the logout button is hidden.
        assertEquals(View.GONE, open().findViewById<View>(R.id.logoutButton).visibility)
        // A non-empty token the backend does not know shows the button, but the server refuses the
        // logout.
        GlobalConfig.login_ToKen = "stale"
        val page = open()
        page.findViewById<View>(R.id.logoutButton).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "请先登录" }
        assertEquals("stale", GlobalConfig.login_ToKen)
        assertTrue(!page.isFinishing)
    }
}
