package com.jalvinor

import android.app.Activity
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.stubserver.StubServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The stand-in server for the tests, started once a test class; a fresh state for each class. */
object Backend {
    /**
     * Kept so that fresh can stop the previous server before it starts another.
     */
    var server: StubServer? = null

    fun fresh(): StubServer {
        server?.stop()
        return StubServer().start().also { server = it }
    }

    /** Logs in through the app's own LoginManager and keeps the token as the login screen does. */
    fun login(phone: String = "13800000001", password: String = "123456") {
        // blockingFirst waits for the reply on this thread; a null token is stored as "".
        GlobalConfig.login_ToKen = LoginManager.doLogin(phone, password).blockingFirst().token ?: ""
    }
}

/** Runs the main looper until [done] holds, while the app's network calls reply on other threads. */
fun waitFor(what: String = "condition", seconds: Int = 15, done: () -> Boolean) {
    // The deadline is in wall-clock milliseconds; the default 15 seconds is 15000.
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        // Each round runs the queued main-looper work, so callbacks posted from network threads
        // are delivered.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // A short sleep lets the background threads progress between polls.
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

/** Every visible view under [root]: class, id name and text, one a line. */
fun screen(root: View, indent: String = ""): String {
    // A hidden view and its whole subtree are left out.
    if (root.visibility != View.VISIBLE) return ""
    // An id without an entry name prints no id instead of failing.
    val id = if (root.id != View.NO_ID) try { root.resources.getResourceEntryName(root.id) } catch (e: Resources.NotFoundException) { "" } else ""
    val text = (root as? TextView)?.text?.toString()?.replace('\n', ' ') ?: ""
    val line = "$indent${root.javaClass.simpleName} $id $text".trimEnd() + "\n"
    // Each child is indented two more spaces than its parent.
    val children = (root as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { screen(g.getChildAt(it), "$indent  ") } } ?: ""
    return line + children
}

fun screen(activity: Activity): String = screen(activity.window.decorView)
