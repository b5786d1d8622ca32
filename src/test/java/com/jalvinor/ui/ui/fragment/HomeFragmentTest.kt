/*
 * Checks the home tab of MainActivity against Backend: its category tabs and grid, the earning
 * figures, the entry buttons, and the paging of a category's ArticleFragment. Fragments are found
 * through the fragment managers. Each ViewPager page is found by the "android:switcher" tag that
 * FragmentPagerAdapter gives it, so a page is only found after the pager has created it.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.screen
import com.jalvinor.stubserver.Article
import com.jalvinor.stubserver.DAY
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.PublishActivity
import com.jalvinor.ui.ui.Seniority2Activity
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
    private fun page(home: HomeFragment, i: Int) =
        home.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$i") as ArticleFragment
    /**
     * The titles come from the adapter's data, so rows not yet laid out still count.
     */
    private fun titles(f: ArticleFragment) = (f.mRecyclerView.adapter as ArticleAdapter).data.map { it.title }

    @Test
    fun homeShowsCategoryTabsGridFiguresAndEntries() {
        Backend.fresh()
        Backend.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val v = home(main).view!!
        fun figure(id: Int) = v.findViewById<TextView>(id).text.toString()
        waitFor("categories") { screen(v).contains("高价") }
        // Each poll also advances the main looper by 300 ms, so delayed posts that fill the
        // figures get to run.
        waitFor("figures") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); figure(R.id.number4View) == "18.00" }
        assertEquals(listOf("3.30", "2"), listOf(figure(R.id.number1View), figure(R.id.number3View)))
        v.findViewById<View>(R.id.menuImageView).performClick()
        val grid = v.findViewById<RecyclerView>(R.id.titlerecyclerview)
        waitFor("category grid") { grid.childCount == 4 }
        // Choosing the fourth grid item moves the pager to index 3 and hides the selector layout.
        grid.getChildAt(3).performClick()
        assertEquals(3, v.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.GONE, v.findViewById<View>(R.id.selectLayout).visibility)
        // Drains intents started during setup so that each click below is checked against its own
        // intent.
        while (shadowOf(main).nextStartedActivity != null) Unit
        for ((id, target) in listOf(R.id.searchView to ArticleSearchActivity::class.java, R.id.seniorityLayout to Seniority2Activity::class.java,
                R.id.exportArticleView to PublishActivity::class.java)) {
            v.findViewById<View>(id).performClick()
            assertEquals(target.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun categoryListPagesLoadsMoreWrapsRefreshesAndShowsEmpty() {
        val be = Backend.fresh().backend
        // An empty token runs this test logged out.
        GlobalConfig.login_ToKen = ""
        val now = System.currentTimeMillis()
        // Adds nine articles to category 1, dated 30 to 38 days back so they sort after the
        // existing ones; category 2 is emptied for the placeholder check.
        for (i in 0..8) be.articles[300 + i] = Article().apply { article_id = 300 + i; category_id = 1; title = "热点$i"; time = now - (30 + i) * DAY }
        be.articles.values.removeAll { it.category_id == 2 }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = home(main)
        waitFor("categories") { screen(home.view!!).contains("生活") }
        val pager = home.view!!.findViewById<ViewPager>(R.id.viewPager)
        // Selecting page 1 makes the pager create it; before that page(home, 1) would fail.
        pager.currentItem = 1
        val hot = page(home, 1)
        // A page holds ten titles: six existing articles, then 热点0 to 热点3. The next page holds 热点4
        // to 热点8.
        val first = listOf("城市地铁新线今日开通", "夏季用电高峰如何省电", "高铁票价调整解读", "新能源汽车下乡活动启动", "本周天气：南方多雨",
            "全国高考今日放榜", "热点0", "热点1", "热点2", "热点3")
        val second = (4..8).map { "热点$it" }
        waitFor("page 1") { titles(hot) == first }
        hot.onLoadMoreRequested()
        waitFor("page 2 appended") { titles(hot) == first + second }
        // Asking past the last page returns page 1 again, which replaces the list instead of being
        // appended.
        hot.onLoadMoreRequested()
        waitFor("past the end back to page 1") { titles(hot) == first }
        // Refresh puts the next page, here page 2, above the current list.
        hot.onRefresh()
        waitFor("refresh puts the next page on top") { titles(hot) == second + first }
        pager.currentItem = 2
        waitFor("empty category") { screen(page(home, 2).view!!).contains("暂无数据") }
    }
}
