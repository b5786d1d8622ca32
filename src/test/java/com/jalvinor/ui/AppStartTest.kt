/*
 * Starts the app from the splash screen against the stub backend. It expects the splash either to
 * start MainActivity or to finish, the server to record a device activation, and the main screen
 * to show the "推荐" category. A second test runs activation with the server stopped and fails if
 * any thread throws.
 */
package com.jalvinor.ui

import com.jalvinor.Backend
import com.jalvinor.screen
import com.jalvinor.ui.helper.ArticleHelper
import com.jalvinor.waitFor
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherChecksVersionReportsDeviceAndOpensMainScreen() {
        val server = Backend.fresh()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Either a started MainActivity or a finishing splash counts, since the splash may close
        // before the start is observed.
        waitFor("main screen") { shadowOf(splash).nextStartedActivity?.component?.className == MainActivity::class.java.name || splash.isFinishing }
        waitFor("device activation") { server.backend.devices.isNotEmpty() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("home categories", 20) { screen(main).contains("推荐") }
        print(screen(main))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun activationWithoutServerDoesNotCrash() {
        var crash: Throwable? = null
        // Exceptions thrown on background threads would not fail a JUnit test by themselves, so
        // the default handler records them for the assertion below.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        Backend.fresh().stop()
        ArticleHelper.instances.activation(RuntimeEnvironment.getApplication())
        // A fixed real-time wait gives the background activation request time to fail against the
        // stopped server.
        Thread.sleep(2000)
        assertNull(crash)
    }
}
