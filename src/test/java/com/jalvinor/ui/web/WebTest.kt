/*
 * Covers the web screens. WebActivity loads a given URL with JavaScript enabled and takes the page
 * title into its toolbar. LocalWebActivity loads a bundled asset page, its button runs a script,
 * and its "control" bridge shows toasts. BindWcActivity shows a QR image whose long-press dialog
 * copies the link or shares the saved image. The binding tests set GlobalConfig.wc_bind to 1 and
 * restore 0 in finally, because the global would otherwise carry into later tests.
 */
package com.jalvinor.ui.web

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.BindWcActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebTest {
    @Before
    fun setUp() {
        Backend.fresh()
    }

    /**
     * Text of the first item of the primary clip; it throws if nothing has been copied.
     */
    private fun clip() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun webPageLoadsTheUrlAndTakesThePageTitle() {
        val url = Backend.server!!.baseUrl + "s/guide"
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebActivity.newInstance(host, url)
        val a = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = a.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // The title callback is invoked directly on the chrome client the activity installed,
        // since the shadow WebView loads no page.
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "新手攻略")
        assertEquals("新手攻略", a.findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun localPageRunsSayHelloAndItsBridgeShowsAToast() {
        val a = Robolectric.buildActivity(LocalWebActivity::class.java).setup().get()
        val web = a.findViewById<WebView>(R.id.webView)
        assertEquals("file:///android_asset/text.html", shadowOf(web).lastLoadedUrl)
        val page = a.assets.open("text.html").reader().readText()
        assertTrue(page.contains("function sayHello()") && page.contains("control.toastMessage("))
        a.findViewById<View>(R.id.jsButton).performClick()
        // The button loads a javaScript: URL, which the shadow records as the last loaded URL.
        assertEquals("javaScript:sayHello()", shadowOf(web).lastLoadedUrl)
        // The bridge is fetched from the shadow and called by reflection. The annotation check
        // matters because WebView exposes only methods marked with JavascriptInterface to page
        // scripts.
        val bridge = shadowOf(web).getJavascriptInterface("control")
        val toast = bridge.javaClass.getMethod("toastMessage", String::class.java)
        assertTrue(toast.isAnnotationPresent(JavascriptInterface::class.java))
        toast.invoke(bridge, "你好，来自网页的消息")
        assertEquals("你好，来自网页的消息", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bindWechatPageShowsTheQrAndItsDialogCopiesAndSends() {
        Backend.login("13800000002")
        // For this user the money call returns code 10045, and its url and content are passed to
        // the bind page.
        val reply = ApiManager.money(1, 1, 0).blockingFirst()
        assertEquals(10045, reply.code)
        // The stored password is what the hint view copies to the clipboard.
        LoginSharedPreference.setLoginPassword("123456")
        GlobalConfig.wc_bind = 1
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            BindWcActivity.newInstance(host, reply.url, reply.content)
            val a = Robolectric.buildActivity(BindWcActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            assertEquals("提现需要绑定微信：\n1. 长按保存二维码\n2. 用微信扫码完成绑定\n您的会员ID：10002", a.findViewById<TextView>(R.id.bindWcMsgView).text.toString())
            val qr = a.findViewById<ImageView>(R.id.wcLogoView)
            // A positive bitmap width shows that a QR image was drawn.
            assertTrue((qr.drawable as BitmapDrawable).bitmap.width > 0)

            a.findViewById<View>(R.id.hintMsgView).performClick()
            assertEquals("123456", clip())
            qr.performLongClick()
            // Copy puts reply.url on the clipboard and toasts the install-WeChat hint.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.copyView).performClick()
            assertEquals(reply.url, clip())
            assertEquals("链接已复制，请先安装微信", ShadowToast.getTextOfLatestToast())
            qr.performLongClick()
            val dialog = ShadowDialog.getLatestDialog()
            // Send closes the dialog, toasts that the client is missing, and leaves the image
            // saved as images/bind_wc.jpg in the cache directory.
            dialog.findViewById<View>(R.id.sendWcView).performClick()
            assertTrue(!dialog.isShowing)
            assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast())
            assertTrue(File(a.externalCacheDir ?: a.cacheDir, "images/bind_wc.jpg").length() > 0)
        } finally {
            GlobalConfig.wc_bind = 0
        }
    }

    @Test
    fun bindWechatPageWithoutQrOrStorageKeepsRunning() {
        GlobalConfig.wc_bind = 1
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            BindWcActivity.newInstance(host, "", "绑定")
            val a = Robolectric.buildActivity(BindWcActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            // A plain file now stands where the images directory was, so the image cannot be saved
            // and send must toast the share failure instead of crashing.
            File(a.externalCacheDir ?: a.cacheDir, "images").apply { deleteRecursively(); writeText("") }
            a.findViewById<View>(R.id.wcLogoView).performLongClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.sendWcView).performClick()
            assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast())
        } finally {
            GlobalConfig.wc_bind = 0
        }
    }
}
