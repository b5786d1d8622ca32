/*
 * Covers the help screens: customer service contacts, the help topic list and detail page, the
 * feedback form, and the banned-account notice. Most screens are reached the way the app starts
 * them. A blank host activity calls the screen's newInstance helper, and the intent it started is
 * replayed, so the extras each helper sets are exercised too. Taps that leave the app are checked
 * through the data URI of the next started intent, while clipboard text and toasts come from
 * Robolectric shadows. Each test begins with a fresh backend and a logged-in user.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.Backend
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HelpTest {
    @Before
    fun setUp() {
        Backend.fresh()
        Backend.login()
    }

    /**
     * Converts to String so assertions compare plain text, not spans.
     */
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Returns null when the click started nothing. nextStartedActivity consumes the intent it
     * returns, so each call sees only starts made since the previous one.
     */
    private fun tap(a: Activity, id: Int): Intent? { a.findViewById<View>(id).performClick(); return shadowOf(a).nextStartedActivity }
    /**
     * The !! fails the test outright if nothing was put on the clipboard.
     */
    private fun clip() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    /**
     * The host is passed to start so the newInstance helper's startActivity goes through it. The
     * intent it recorded is then built into the real screen.
     */
    private fun <T : Activity> open(c: Class<T>, start: (Activity) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(c, shadowOf(host).nextStartedActivity).setup().get()
    }
    /**
     * Null until the page has loaded HTML through loadDataWithBaseURL.
     */
    private fun html(a: Activity) = shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data

    @Test
    fun customerServiceShowsKeysCopiesWechatAndJoinsQq() {
        // Must be set before the screen opens so its config load sees qqtype 1. The group-join
        // link form asserted below is tied to this value.
        Backend.server!!.backend.cfg.getAsJsonObject("customer").addProperty("qqtype", 1)
        val a = open(CustomerActivity::class.java) { CustomerActivity.newInstance(it) }
        // The keys are shown in parentheses, while the copied value checked below has none.
        waitFor("customer keys") { text(a, R.id.wcView) == "(jalvinor_kefu)" }
        assertEquals("(800123456) (900123456)", text(a, R.id.qqView) + " " + text(a, R.id.swView))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.businessLayout).visibility)

        // No activity starts here: the screen copies the account name and shows an install hint
        // instead, since the chat package is absent from the shadow package manager.
        assertNull(tap(a, R.id.wcAddView))
        assertEquals("jalvinor_kefu", clip())
        assertEquals("微信号已复制，请先安装微信", ShadowToast.getTextOfLatestToast())
        val group = tap(a, R.id.qqAddView)!!.data.toString()
        // Only the ends of the link are checked. The key sits URL-encoded as the final k parameter
        // inside the url parameter, so %26k%3D is an encoded &k=.
        assertTrue(group, group.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && group.endsWith("%26k%3D800123456"))
        // The business button puts the third key into a chat URI directly, without encoding.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=900123456", tap(a, R.id.bussinessAddView)!!.data.toString())
    }

    @Test
    fun helpGuideListsTopicsAndOpensTheChosenContent() {
        // Category 1 is passed in, and the screen title checked next follows from it.
        val a = open(ProblemActivity::class.java) { ProblemActivity.newInstance(it, 1) }
        assertEquals("新手指南", text(a, R.id.titleView))
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        // Idles the looper 20 ms on each check so the RecyclerView can lay out rows. It waits for
        // three rows and for the first row to have a content view.
        waitFor("topics") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); rv.childCount == 3 && rv.getChildAt(0).findViewById<View>(R.id.contentView) != null }
        assertEquals(listOf("怎样赚钱", "提现多久到账", "计费规则说明"), (0..2).map { rv.getChildAt(it).findViewById<TextView>(R.id.titleView).text.toString() })
        assertEquals("分享文章到微信，好友每阅读一次您获得收益。", rv.getChildAt(0).findViewById<TextView>(R.id.contentView).text.toString())

        // Tapping a row opens the detail page. The title arrives in the intent, and the body loads
        // afterwards.
        rv.getChildAt(0).performClick()
        val d = Robolectric.buildActivity(ContentDetailActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("怎样赚钱", text(d, R.id.titleView))
        waitFor("content") { html(d) != null }
        // The topic text comes back wrapped in a paragraph tag.
        assertTrue(html(d)!!.contains("<p>分享文章到微信，好友每阅读一次您获得收益。</p>"))
        // The income section stays hidden for ordinary topics; the income guide with id 12 shows
        // it.
        assertEquals(View.GONE, d.findViewById<View>(R.id.incomeLayout).visibility)
    }

    @Test
    fun incomeGuideFitsItsImagesAndMissingContentShowsTheRefusal() {
        val d = open(ContentDetailActivity::class.java) { ContentDetailActivity.newInstance(it, "收入攻略", 12) }
        waitFor("income guide") { html(d) != null }
        // Image tags gain a 100% width, and the number asserted absent must no longer appear
        // anywhere in the HTML.
        assertTrue(html(d)!!.contains("<img width=\"100%\"") && !html(d)!!.contains("949"))
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.incomeLayout).visibility)

        // Id 99 has no content, so only a refusal toast is expected and no page is checked.
        open(ContentDetailActivity::class.java) { ContentDetailActivity.newInstance(it, "无", 99) }
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "内容不存在" }
    }

    @Test
    fun feedbackRejectsBlankTextAndSubmitsTheTrimmedText() {
        val a = open(FeedBackActivity::class.java) { FeedBackActivity.newInstance(it) }
        val input = a.findViewById<EditText>(R.id.inputTextView)
        input.setText("   ")
        tap(a, R.id.submitButton)
        assertEquals("意见内容不能为空,请先填写反馈内容!", ShadowToast.getTextOfLatestToast())
        input.setText("  希望增加夜间模式  ")
        tap(a, R.id.submitButton)
        waitFor("feedback reply") { ShadowToast.getTextOfLatestToast() == "感谢您的反馈，反馈编号1" }
        // The time field is dropped because it varies. Phone is empty, and the content is stored
        // trimmed.
        assertEquals(listOf(mapOf("user_id" to "10001", "title" to "意见反馈", "content" to "希望增加夜间模式", "phone" to "")),
            Backend.server!!.backend.feedbacks.map { it - "time" })
        // The input is cleared only after a successful submit.
        assertEquals("", input.text.toString())
    }

    @Test
    fun bannedNoticeShowsTheTextContactsQqAndExits() {
        // The title_msg extra is split on "@@": the part before it is the title and the part after
        // it is the contact number.
        fun seal(msg: String?) = Robolectric.buildActivity(SealTitleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SealTitleActivity::class.java).putExtra("title_msg", msg)).setup().get()
        val a = seal("账号违规，请联系客服申诉@@800999")
        assertEquals("账号违规，请联系客服申诉", text(a, R.id.titleView))
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800999", tap(a, R.id.positiveView)!!.data.toString())
        // When nothing precedes the separator, a default sentence is used as the title.
        assertTrue(text(seal("@@800999"), R.id.titleView).endsWith("被系统判定违规被禁封，如有异议可联系此客服申诉"))
        // A null message gives both a default title and a default contact number.
        val plain = seal(null)
        assertEquals("您的账号已被封禁", text(plain, R.id.titleView))
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", tap(plain, R.id.positiveView)!!.data.toString())
        tap(a, R.id.cancleView)
        // Both screens are expected to be finishing after the taps made on them.
        assertTrue(a.isFinishing && plain.isFinishing)
    }
}
