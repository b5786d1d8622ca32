/*
 * Exercises the activity centre, tool routing and the contest, progress, transmit and money-tree
 * screens against the stub backend after a login. Data the tests add goes to stub user 10001,
 * whose figures the screens then show. frames() advances the main looper by 20 ms so layout passes
 * run. rows() waits until a RecyclerView has the expected number of children. route() turns an
 * intent into a short string so expected destinations can be compared as lists.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.stubserver.Income
import com.jalvinor.stubserver.Share
import com.jalvinor.ui.AppToolHelper
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.adapter.ActivityAdapter
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ActivitiesTest {
    @Before
    fun setUp() {
        Backend.fresh()
        Backend.login()
    }

    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()
    private fun html(v: View, id: Int) = shadowOf(v.findViewById<WebView>(id)).lastLoadDataWithBaseURL?.data.orEmpty()
    /**
     * An explicit intent becomes the class's simple name plus any URL extra, for example
     * "WebActivity <url>". An implicit one becomes its action and data, and null stays null.
     */
    private fun route(i: Intent?) = i?.let { it.component?.className?.substringAfterLast('.')?.plus(it.getStringExtra("URL")?.let { u -> " $u" } ?: "") ?: "${it.action} ${it.data}" }

    private fun center(vararg types: String?): CenterActivity {
        val host = open(Activity::class.java)
        // The four types decide which entries show, and the four messages fill the rows.
        // CenterActivity is started from a plain host activity and rebuilt from the recorded
        // intent.
        CenterActivity.newInstance(host, types[0], types[1], types[2], types[3], "邀请好友得奖励", "本周收益比上周多即可获奖", "转发朋友圈领现金", "每天摇一摇")
        return Robolectric.buildActivity(CenterActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun rows(rv: RecyclerView, n: Int): List<View> {
        // childCount only counts rows that have been laid out, so each poll first advances the
        // looper.
        waitFor("$n rows") { frames(); rv.childCount == n }
        return (0 until n).map { rv.getChildAt(it) }
    }

    @Test
    fun activityCentreListsLocalAndServerEntriesAndEachRowOpensItsScreen() {
        val base = Backend.server!!.baseUrl
        val a = center("1", "1", "1", "1")
        val rows = rows(a.findViewById(R.id.recyclerview), 7)
        assertEquals(listOf("现金券", "收徒大赛", "本周进步奖", "转发送现金红包", "发财树", "每日签到", "高价文章专区"), rows.map { text(it, R.id.titleView) })
        // Row 1 shows the first local message, and row 6 shows text from the server entry.
        assertEquals("邀请好友得奖励 分享单价最高0.8元", text(rows[1], R.id.msgView) + " " + text(rows[6], R.id.msgView))
        val opened = rows.map { it.performClick(); route(shadowOf(a).nextStartedActivity) }
        assertEquals(listOf("MyCardActivity", "ContestActivity", "ProgressActiveActivity", "TransmitActivity", "RiceTreeActivity",
            "WebActivity ${base}s/sign", "WebActivity ${base}s/high"), opened)
    }

    @Test
    fun centreShowsOnlyTypeOneLocalEntriesWhenTheRequestFails() {
        // With the request failing, only the local entries 现金券 and 收徒大赛 remain.
        Backend.server!!.stop()
        val a = center("1", "0", null, "2")
        assertEquals(listOf("现金券", "收徒大赛"), rows(a.findViewById(R.id.recyclerview), 2).map { text(it, R.id.titleView) })
    }

    @Test
    fun centreLoadedAgainShowsEachEntryOnce() {
        val a = center("1", "0", "0", "0")
        val ad = a.findViewById<RecyclerView>(R.id.recyclerview).adapter as ActivityAdapter
        val titles = { (0 until ad.itemCount).map { ad.getItem(it).title } }
        waitFor("entries") { titles().size == 4 }
        // A second load with other flags replaces the list rather than appending to it, leaving
        // four entries with no repeats.
        a.mPresenter!!.executeActivity("0", "1", "0", "0", null, null, null, null)
        waitFor("entries again") { "本周进步奖" in titles() }
        assertEquals(listOf("现金券", "本周进步奖", "每日签到", "高价文章专区"), titles())
    }

    @Test
    fun toolHelperRoutesByTypeAndIgnoresUnknownTypes() {
        val a = open(Activity::class.java)
        val url = Backend.server!!.baseUrl + "s/guide"
        // Types 99 to 103 open screens, 0 opens WebActivity with the URL, and 3 opens the URL with
        // ACTION_VIEW. Type 7 starts nothing here.
        val routes = listOf(99, 100, 101, 102, 103, 0, 3, 7).map { t ->
            AppToolHelper.openToolPosition(a, AdConfigModle.ListBean().apply { type = t; this.url = url })
            route(shadowOf(a).nextStartedActivity)
        }
        assertEquals(listOf("MyCardActivity", "ContestActivity", "ProgressActiveActivity", "TransmitActivity", "RiceTreeActivity",
            "WebActivity $url", "${Intent.ACTION_VIEW} $url", null), routes)
    }

    @Test
    fun contestShowsMyFiguresRankingAndInviteEntry() {
        val a = open(ContestActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        // The list is a header, one ranking row and a footer. The wait lasts until the ranking row
        // shows "第1名".
        waitFor("contest") { frames(); rv.childCount == 3 && text(rv.getChildAt(0), R.id.rankView) == "第1名" }
        val (head, row, foot) = (0..2).map { rv.getChildAt(it) }
        assertEquals("2 2", text(head, R.id.recruitView) + " " + text(head, R.id.effectiveView))
        assertTrue(html(head, R.id.webView).contains("活动期间邀请有效徒弟最多者获奖"))
        assertEquals("1 10001 2 100.00", listOf(R.id.rankView, R.id.tv_user_id, R.id.tv_num, R.id.tv_money).joinToString(" ") { text(row, it) })
        foot.findViewById<View>(R.id.submitButton).performClick()
        assertEquals("InviteActivity", route(shadowOf(a).nextStartedActivity))
    }

    @Test
    fun progressPrizeListsSevenDaysAndMarksTwentyOrMore() {
        // Today's income of 20.0 adds to the stub's 3.30 for a total of 23.30. That reaches 20, so
        // the day is selected, while 1.20 is not.
        Backend.server!!.backend.users[10001]!!.incomes.add(Income("1", "分享阅读收益", 20.0, 0, System.currentTimeMillis()))
        val a = open(ProgressActiveActivity::class.java)
        // One web-view header row, then seven day rows starting with today.
        val rows = rows(a.findViewById(R.id.recyclerview), 8)
        assertTrue(shadowOf((rows[0] as ViewGroup).getChildAt(0) as WebView).lastLoadDataWithBaseURL.data.contains("每周收益进步最大的用户获得奖金"))
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()), text(rows[1], R.id.timeView))
        assertEquals(listOf("23.30", "1.20", "0.00", "12.50", "0.00", "0.00", "0.00"), rows.drop(1).map { text(it, R.id.moneyView) })
        assertEquals(listOf(true, false), rows.drop(1).take(2).map { it.findViewById<View>(R.id.moneyView).isSelected })
    }

    @Test
    fun transmitCountsThisWeeksShares() {
        // One share this week gives a count of 1 and, at 0.10 per share, 0.10.
        Backend.server!!.backend.users[10001]!!.shares.add(Share(101, 1, System.currentTimeMillis()))
        val a = open(TransmitActivity::class.java)
        val root = a.window.decorView
        waitFor("transmit") { text(root, R.id.numView) == "1" }
        assertEquals("0.10", text(root, R.id.moneyView))
        assertTrue(html(root, R.id.webView).contains("每转发一次文章奖励0.10元"))
    }

    @Test
    fun moneyTreeRefusesEarlyAwardThenOpensAPacketIntoTheHistory() {
        val a = open(RiceTreeActivity::class.java)
        val packets = a.findViewById<LinearLayout>(R.id.packetLayout)
        waitFor("packets") { packets.childCount == 3 }
        assertEquals("早安红包 午间红包 晚安红包 0.00", (0..2).joinToString(" ") { (packets.getChildAt(it) as TextView).text } + " " + text(a.window.decorView, R.id.moneyView))
        // The award is refused while any of today's three packets is unopened.
        a.findViewById<View>(R.id.awardButton).performClick()
        waitFor("award refusal") { ShadowToast.getTextOfLatestToast() == "请先领取今天的全部红包" }
        // Opening the first packet pays 0.30. The tree then shows two packets and a total of 0.30,
        // the history gets one "+0.30元" row, and the server stores one pack.
        packets.getChildAt(0).performClick()
        waitFor("packet opened") { ShadowToast.getTextOfLatestToast() == "恭喜获得0.30元" }
        waitFor("tree refreshed") { packets.childCount == 2 && text(a.window.decorView, R.id.moneyView) == "0.30" }
        waitFor("history") {
            frames()
            val rv = a.findViewById<FrameLayout>(R.id.framelayout).findViewById<RecyclerView>(R.id.recyclerview)
            rv.childCount == 1 && rv.getChildAt(0).findViewById<TextView>(R.id.titleView)?.text == "早安红包" && text(rv.getChildAt(0), R.id.moneyView) == "+0.30元"
        }
        assertEquals(1, Backend.server!!.backend.users[10001]!!.packs.size)
    }
}
