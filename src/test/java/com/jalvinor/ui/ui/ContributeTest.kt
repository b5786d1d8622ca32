/*
 * Follows the contribution flow from a pasted link on the publish screen, through the result
 * dialog, to the contributions list, then contributes a second article from the in-app browser
 * page. Both paths must append to the same user contributes list, in order, because the final
 * check maps those ids to each article's frame_url. The visit helper builds the request that the
 * browser client's URL override hook receives when a link is followed.
 */
package com.jalvinor.ui.ui

import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.ui.web.UploadWebActivity
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContributeTest {
    /**
     * Shapes the request like a user tapping a link: main frame, GET, with a gesture and no
     * headers.
     */
    private fun visit(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun publishLinkThenListItAndContributeABrowsedArticle() {
        val be = Backend.fresh().backend
        Backend.login()
        val p = Robolectric.buildActivity(PublishActivity::class.java).setup().get()
        // The explanation is rendered as HTML data rather than a URL, so its text is read from the
        // last loadDataWithBaseURL call.
        waitFor("explain") { shadowOf(p.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data?.contains("粘贴公众号文章链接") == true }
        p.findViewById<View>(R.id.submitButton).performClick()
        // An empty input only produces a toast; no request is made.
        assertEquals("链接不能为空,请先输入链接!", ShadowToast.getTextOfLatestToast())
        // The surrounding spaces are absent from the frame_url checked at the end, so the link is
        // trimmed before upload.
        p.findViewById<EditText>(R.id.inputTextView).setText(" https://mp.weixin.qq.com/s/spring ")
        // Choosing the video option gives the imported article the video label seen in the list
        // title below.
        p.findViewById<View>(R.id.vedioButton).performClick()
        p.findViewById<View>(R.id.submitButton).performClick()
        // Looks the dialog up by fragment tag on every call, because it exists only after the
        // publish reply; it returns null until then.
        fun dialog() = (p.supportFragmentManager.findFragmentByTag("BaseDialogFragment") as? DialogFragment)?.dialog as? AlertDialog
        waitFor("result dialog") { dialog()?.findViewById<TextView>(android.R.id.message)?.text == "导入成功，您已导入1篇" }
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs pending main-looper work so the activity start triggered by the positive button is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val list = shadowOf(p).nextStartedActivity
        assertEquals(ContributeActivity::class.java.name, list.component!!.className)
        val c = Robolectric.buildActivity(ContributeActivity::class.java, list).setup().get()
        val rv = c.findViewById<RecyclerView>(R.id.recyclerview)
        // The list title is made of the type label and the host of the pasted link.
        waitFor("contributions") { (rv.adapter as ArticleAdapter).data.map { it.title } == listOf("视频投稿 · mp.weixin.qq.com") }

        p.findViewById<View>(R.id.searchView).performClick()
        // The search button starts the upload page, and the started intent is replayed into a new
        // activity.
        val up = Robolectric.buildActivity(UploadWebActivity::class.java, shadowOf(p).nextStartedActivity).setup().get()
        val web = up.findViewById<WebView>(R.id.webView)
        assertEquals("https://weixin.sogou.com/", shadowOf(web).lastLoadedUrl)
        // Calling the client's override hook directly simulates navigating to an article. After
        // it, the publish button is expected to be visible.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, visit("https://mp.weixin.qq.com/s/summer"))
        up.findViewById<View>(R.id.publishButton).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        // The count of 2 includes the earlier publish, so the reply reports the user's total
        // contributions.
        waitFor("second contribution") { ShadowToast.getTextOfLatestToast() == "导入成功，您已导入2篇" }
        assertEquals(listOf("https://mp.weixin.qq.com/s/spring", "https://mp.weixin.qq.com/s/summer"),
            be.users[10001]!!.contributes.map { be.articles[it]!!.frame_url })
    }

    @Test
    fun uploadPageWithoutUrlOpensEmpty() {
        val up = Robolectric.buildActivity(UploadWebActivity::class.java).setup().get()
        // With no URL extra, an empty string is loaded rather than nothing at all.
        assertEquals("", shadowOf(up.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
