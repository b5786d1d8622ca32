/*
 * Checks the ranking screen's four tabs and the collected-articles list. Ranking tabs are
 * ViewPager pages whose ArticleFragments are found through FragmentPagerAdapter's tag format, so
 * the tag must match the pager id and position. The collect tests seed the user's collects ids in
 * the backend and delete through the long-press sheet, checking both the adapter and the backend
 * list. The last test also checks that a destroyed list ignores refresh events posted on RxBus.
 */
package com.jalvinor.ui.ui

import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.screen
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.ui.ui.fragment.SeniorityFragment
import com.jalvinor.utils.rx.RxBus
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RankingAndCollectTest {
    /**
     * Reads the adapter's data rather than laid-out views, so off-screen rows count too.
     */
    private fun titles(rv: RecyclerView) = (rv.adapter as ArticleAdapter).data.map { it.title }

    @Test
    fun rankingTabsListVideosThenDayWeekMonthArticles() {
        Backend.fresh()
        // The rankings are loaded while logged out.
        GlobalConfig.login_ToKen = ""
        val a = Robolectric.buildActivity(Seniority2Activity::class.java).setup().get()
        val ranks = a.supportFragmentManager.fragments.first { it is SeniorityFragment }
        val pager = ranks.view!!.findViewById<ViewPager>(R.id.viewPager)
        fun tab(i: Int): List<String?> {
            pager.currentItem = i
            // "android:switcher:<pagerId>:<position>" is the tag FragmentPagerAdapter gives its
            // pages. Setting currentItem first ensures the page's fragment has been created.
            val list = (ranks.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$i") as ArticleFragment).mRecyclerView
            waitFor("ranking tab $i") { titles(list).isNotEmpty() }
            return titles(list)
        }
        assertEquals(listOf("航拍壮美山河", "一分钟学会打领带"), tab(0))
        assertEquals(listOf("城市地铁新线今日开通", "夏季用电高峰如何省电"), tab(1))
        // Only size and first title are checked for the last two tabs: 9 and 10 articles.
        assertEquals(listOf(9, "理财入门：基金定投"), tab(2).let { listOf(it.size, it[0]) })
        assertEquals(listOf(10, "全国高考今日放榜"), tab(3).let { listOf(it.size, it[0]) })
    }

    @Test
    fun collectedListLongPressDeletesUntilEmpty() {
        val be = Backend.fresh().backend
        Backend.login()
        // Collects 101 and then 107. Deleting the first row leaves [101], so the list shows the
        // most recently added collect first.
        be.users[10001]!!.collects.addAll(listOf(101, 107))
        val a = Robolectric.buildActivity(ColloctListActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerview)
        fun deleteFirst() {
            waitFor("list laid out") { rv.childCount > 0 && titles(rv).isNotEmpty() }
            rv.getChildAt(0).performLongClick()
            // The delete option lives in the latest dialog, the sheet opened by the long click.
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.deleteView).performClick()
        }
        waitFor("collected") { titles(rv) == listOf("三道家常菜的做法", "城市地铁新线今日开通") }
        deleteFirst()
        waitFor("one deleted") { titles(rv) == listOf("城市地铁新线今日开通") }
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(101), be.users[10001]!!.collects)
        deleteFirst()
        // An empty list also shows the empty-state text, not just an empty adapter.
        waitFor("empty list") { titles(rv).isEmpty() && screen(a).contains("暂无数据") }
        assertEquals(emptyList<Int>(), be.users[10001]!!.collects)
    }

    @Test
    fun longPressOpensOnlyTheDeleteSheetAndAClosedListIgnoresRefreshEvents() {
        Backend.fresh().backend.users[10001]!!.collects.add(101)
        Backend.login()
        val c = Robolectric.buildActivity(ColloctListActivity::class.java).setup()
        val rv = c.get().findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("collected") { rv.childCount > 0 && titles(rv).isNotEmpty() }
        // Taps at (5, 5) inside the first row, with downTime 0.
        fun touch(action: Int) = rv.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5f, 5f, 0))
        touch(MotionEvent.ACTION_DOWN)
        // Holding the press for one second of looper time lets the long-press timeout fire before
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)
        // The long press must not also count as a click, which would start the article page.
        assertNull(shadowOf(c.get()).nextStartedActivity)
        val list = c.get().supportFragmentManager.fragments.first { it is ArticleFragment } as ArticleFragment
        // The activity is destroyed before the event is posted, so the list fragment must not
        // react.
        c.destroy()
        RxBus.post(LoginStatusBean(99))
        shadowOf(Looper.getMainLooper()).idle()
        // No refresh may start on the destroyed list after the login-status event.
        assertFalse(list.mSwipeLayout.isRefreshing)
    }
}
