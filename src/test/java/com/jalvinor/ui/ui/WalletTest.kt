/*
 * Drives the wallet screens under Robolectric against Backend. WalletActivity is launched through
 * its newInstance helper, and its five income tabs are checked against the logged-in user's
 * records. Its rank view then leads to SeniorityActivity and its two leaderboards.
 * Wallet2Activity's daily list is checked the same way, and an expired token must put the login
 * refusal on every tab. Pages load asynchronously, so every check polls with waitFor. Screens are
 * read through screen(), whose lines pair a view id name with its text.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.screen
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.IncomeRecordAdapter
import com.jalvinor.ui.ui.fragment.LeaderboardFragment
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment2
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Wallet income records (WalletActivity, Wallet2Activity) and the leaderboards (SeniorityActivity). */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    /**
     * Every test starts from Backend.fresh and the default login, and the totals asserted below
     * come from that state.
     */
    @Before
    fun setUp() {
        Backend.fresh()
        Backend.login()
    }

    /**
     * Starts the target the way the app does. start is handed a host, which is a blank activity
     * unless from is given, and must call startActivity on it. The intent that Robolectric
     * recorded on the host is then taken, which removes it from the queue, and used to build and
     * set up cls.
     */
    private fun <T : Activity> started(cls: Class<T>, from: Activity? = null, start: (Activity) -> Unit): T {
        val host = from ?: Robolectric.buildActivity(Activity::class.java).create().get()
        start(host)
        return Robolectric.buildActivity(cls, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Joins the tab titles in order, giving for example "A,B" for two tabs; it throws if the
     * layout or any tab is missing.
     */
    private fun tabs(a: Activity) = a.findViewById<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).joinToString(",") { t.getTabAt(it)!!.text.toString() } }

    @Test
    fun walletTabsListIncomeOfTheirTypeUnderTheTotals() {
        val act = started(WalletActivity::class.java) { WalletActivity.newInstance(it) }
        assertEquals("全部,分享收益,收徒收益,活动奖励,其他", tabs(act))
        // Re-reads the fragment manager on each call because pages are added later; pages are
        // keyed by their TYPE argument, so two pages of one type would keep only the last.
        val pages = { act.supportFragmentManager.fragments.filterIsInstance<RevenueDetailFragment>().associateBy { it.arguments!!.getString("TYPE") } }
        fun rows(type: String) = (pages()[type]!!.mRecyclerView.adapter as IncomeRecordAdapter).data
        fun shown(type: String) = screen(pages()[type]!!.view!!)
        // A page counts as loaded once it shows either the totals header or the empty placeholder,
        // and all five pages must exist first.
        waitFor("five lists") { pages().size == 5 && pages().keys.all { shown(it).contains("总收益") || shown(it).contains("暂无数据") } }
        // Type "0" holds every record in adapter order; the per-type sizes checked next (2 + 2 + 1
        // for types 1, 3 and 6) account for these five rows.
        assertEquals(listOf("分享阅读收益 3.30", "收徒奖励：徒弟10003 1.00", "签到奖励 0.20", "分享阅读收益 12.50", "收徒奖励：徒弟10002 1.00"),
            rows("0").map { "${it.title} ${it.money}" })
        assertTrue(listOf("totalView 18.00", "shareView 15.80", "recruitView 2.00", "+3.30元").all { shown("0").contains(it) })
        assertEquals(listOf(2, 2, 1), listOf("1", "3", "6").map { rows(it).size })
        assertTrue(rows("3").all { it.title!!.startsWith("收徒奖励") })
        // Type 5 has no records, so only the placeholder text is shown.
        assertTrue(shown("5").contains("errorMsgView 暂无数据"))

        // The rank view is clicked on act itself, so the started intent is read from act rather
        // than from a blank host.
        val rank = started(SeniorityActivity::class.java, act) { act.findViewById<View>(R.id.rankView).performClick() }
        assertEquals("收入榜,收徒榜", tabs(rank))
        val boards = { rank.supportFragmentManager.fragments.filterIsInstance<LeaderboardFragment>().associateBy { it.arguments!!.getInt("TYPE") } }
        // Keeps only the nickname, phone and money texts and joins them with spaces, giving one
        // flat string per board in display order.
        fun lines(type: Int) = screen(boards()[type]!!.view!!).lines()
            .mapNotNull { Regex("(nickTextView|phoneTextView|moneyView) (.*)").find(it)?.groupValues?.get(2) }.joinToString(" ")
        waitFor("both boards") { boards().size == 2 && lines(0).contains("ID:10002") && lines(1).contains("ID:10003") }
        // Board 0 opens with a row whose nick text is a name, followed by the ID rows; board 1
        // ends each row with a count instead of an amount.
        assertEquals("阿明 手机号：138****0001 18.00元 ID:10003 手机号：138****0003 30.00元 ID:10001 手机号：138****0001 18.00元 ID:10002 手机号：138****0002 9.00元", lines(0))
        assertEquals("ID:10001 手机号：138****0001 2个 ID:10002 手机号：138****0002 0个 ID:10003 手机号：138****0003 0个", lines(1))
    }

    @Test
    fun dailyIncomeListsDaysAndPlaceholderWhenEmpty() {
        val act = started(Wallet2Activity::class.java) { Wallet2Activity.newInstance(it) }
        // single() fails unless exactly one RevenueDetailFragment2 is attached.
        val page = act.supportFragmentManager.fragments.filterIsInstance<RevenueDetailFragment2>().single()
        waitFor("daily rows") { screen(page.view!!).contains("分享 3.30元") }
        val s = screen(page.view!!)
        assertTrue(s, s.contains("shareView 15.80") && s.contains("recruitView 2.00") && s.contains("收徒 1.00元"))
        assertEquals(5, page.mRecyclerView.adapter!!.itemCount)
        (page.mRecyclerView.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals(WalletActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        // Clearing 10001's incomes on the backend and then refreshing must show the placeholder,
        // which proves onRefresh reloads from the server.
        Backend.server!!.backend.users[10001]!!.incomes.clear()
        page.onRefresh()
        waitFor("placeholder") { screen(page.view!!).contains("暂无收益记录") }
    }

    @Test
    fun expiredSessionShowsRefusalInTheList() {
        // With the token set to "expired", the activity is built directly without newInstance, and
        // all five tabs must show the login refusal.
        GlobalConfig.login_ToKen = "expired"
        val act = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        waitFor("refusal") { act.supportFragmentManager.fragments.filterIsInstance<RevenueDetailFragment>().let { l -> l.size == 5 && l.all { screen(it.view!!).contains("errorMsgView 请先登录") } } }
    }
}
