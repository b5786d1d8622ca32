package com.jalvinor.ui.ui

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.ui.ShareActivity
import com.jalvinor.stubserver.Backend as Server
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.adapter.ArticleMoreAdapter
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.waitFor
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

/**
 * Robolectric runs each test on the JVM against a stub server, so no device or network is
 * involved.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailActivityTest {
    private lateinit var be: Server
    private lateinit var base: String

    @Before
    fun setUp() {
        // Each test starts from a fresh stub server. Every expected link below is built on its
        // root URL, so no hard-coded host appears.
        Backend.fresh().let { be = it.backend; base = it.baseUrl }
        // Assertions read user 10001's record on the server, so the login has to happen before any
        // screen collects or shares.
        Backend.login()
    }

    /**
     * The detail screen reads these four extras. IMAGEURL is empty and flag is 0 in every case
     * here.
     */
    private fun open(id: Int, money: String) = Robolectric.buildActivity(ArticleDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity::class.java)
            .putExtra("ARTICLEID", id).putExtra("MONEY", money).putExtra("IMAGEURL", "").putExtra("flag", 0)).setup().get()

    /**
     * The title is set only after the article request returns, so every other assertion waits on
     * it first.
     */
    private fun loaded(a: ArticleDetailActivity, title: String) = waitFor("article $title") { a.findViewById<TextView>(R.id.articleTitleView).text == title }

    @Test
    fun articlePageShowsContentRelatedListCollectAndFloatingEntry() {
        val a = open(101, "0.30")
        loaded(a, "城市地铁新线今日开通")
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.contentWebView)).lastLoadDataWithBaseURL.data.contains("新线全长三十公里"))
        assertEquals("0.30元/位", a.findViewById<TextView>(R.id.sharePriceView).text.toString())
        assertEquals(listOf("夏季用电高峰如何省电", "高铁票价调整解读", "新能源汽车下乡活动启动", "本周天气：南方多雨"),
            (a.findViewById<RecyclerView>(R.id.recyclerview).adapter as ArticleMoreAdapter).data.map { it.title })
        // The related list and the recommend block appear together with the article.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.recommendLayout).visibility)
        val star = a.findViewById<View>(R.id.colloctView)
        // Collect is a toggle: the first click adds 101 to the server record, and the second
        // removes it, each with its own toast.
        star.performClick()
        waitFor("collected") { star.isSelected }
        assertEquals(listOf("收藏成功", listOf(101)), listOf(ShadowToast.getTextOfLatestToast(), be.users[10001]!!.collects))
        star.performClick()
        waitFor("uncollected") { !star.isSelected }
        assertEquals(listOf("已取消收藏", listOf<Int>()), listOf(ShadowToast.getTextOfLatestToast(), be.users[10001]!!.collects))
        // The floating entry view is added after the page loads, and its click handler sits on the
        // parent, not on cView itself.
        waitFor("floating entry") { a.findViewById<View>(R.id.cView) != null }
        (a.findViewById<View>(R.id.cView).parent as View).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(listOf(WebActivity::class.java.name, "${base}s/i"), listOf(web.component!!.className, web.getStringExtra("URL")))
    }

    @Test
    fun videoPlaysInThePlayerAndHighPriceArticleLoadsItsPage() {
        val v = open(201, "0.30")
        loaded(v, "航拍壮美山河")
        // A video article shows the player and hides the web view.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.videoplayer, R.id.contentWebView).map { v.findViewById<View>(it).visibility })
        val h = open(112, "0.80")
        loaded(h, "理财入门：基金定投")
        // The higher-priced article is loaded from its page URL, while the 0.30 article above is
        // loaded as inline HTML.
        assertEquals("${base}s/a?aid=112", shadowOf(h.findViewById<WebView>(R.id.contentWebView)).lastLoadedUrl)
    }

    @Test
    fun videoOpenedWithoutCoverImageStillLoads() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The cover image is null here, and the screen must still open through newInstance and
        // load the article.
        ArticleDetailActivity.newInstance(host, 201, "0.30", null)
        loaded(Robolectric.buildActivity(ArticleDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get(), "航拍壮美山河")
    }

    @Test
    fun shareDialogRecordsTheShareThenHandsOffToPluginInstallDialogOrClipboard() {
        // shareType 1 together with the installed sharetail package sends the friend option to
        // ShareActivity instead of another route.
        SharePluginConfig.shareType = 1
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.jalvinor.sharetail"; applicationInfo = ApplicationInfo().also { it.packageName = packageName }
        })
        val a = open(101, "0.30")
        loaded(a, "城市地铁新线今日开通")
        fun choose(option: Int) {
            // The previous dialog is captured so each call waits for a new sheet, not the one left
            // from the last choice.
            val before = ShadowDialog.getLatestDialog()
            ArticleShareHelper.instance.shareArticle(101, a)
            waitFor("share dialog") { ShadowDialog.getLatestDialog() !== before && ShadowDialog.getLatestDialog() is BottomSheetDialog }
            val sheet: Dialog = ShadowDialog.getLatestDialog()
            assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.copyLayout).visibility)
            sheet.findViewById<View>(option).performClick()
        }
        choose(R.id.friendLayout)
        waitFor("share screen") { shadowOf(a).peekNextStartedActivity()?.component?.className == ShareActivity::class.java.name }
        val bean = shadowOf(a).nextStartedActivity.getSerializableExtra("shareBean") as ShareBean
        // The moments share link carries t=2, while the copied link below carries t=1.
        assertEquals(listOf("wechat_moments", "城市地铁新线今日开通", "${base}s/a?aid=101&uid=10001&t=2"), listOf(bean.platform, bean.shareTitle, bean.shareLink))

        choose(R.id.wcLayout)
        // com.tencent.mm is not installed in this test, so choosing it raises the install prompt.
        fun install() = (a.supportFragmentManager.findFragmentByTag("BaseDialogFragment") as? DialogFragment)?.dialog
        waitFor("install dialog") { install() != null }
        assertEquals("需要安装微信才可以正常分享文章，是否下载安装？", install()!!.findViewById<TextView>(android.R.id.message).text.toString())

        choose(R.id.copyLayout)
        waitFor("copied") { ShadowToast.getTextOfLatestToast() == "微信号已复制，请先安装微信" }
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertEquals("城市地铁新线今日开通\n${base}s/a?aid=101&uid=10001&t=1", clip)
        // Every choice records a share on the server before handing off, giving types 2, 1, 3 in
        // the order chosen.
        assertEquals(listOf(2, 1, 3), be.users[10001]!!.shares.map { it.type })
    }
}
