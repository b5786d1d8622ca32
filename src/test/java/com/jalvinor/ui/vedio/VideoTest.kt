/*
 * Checks the video tab of MainActivity and the small-video player, logged out, against Backend.
 * The first test goes from the categories to the hot list, then the small-video grid, then the
 * player feed opened from a grid item. The second test builds the player directly, pages to the
 * end of its feed, then stops the server so a refresh fails.
 */
package com.jalvinor.ui.vedio

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jalvinor.Backend
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.screen
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArticleAdapter
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.ui.ui.fragment.VedioFragment
import com.jalvinor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @Test
    fun videoTabListsCategoriesAndSmallVideoOpensThePlayerFeed() {
        Backend.fresh()
        GlobalConfig.login_ToKen = ""
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.vedioView).performClick()
        val video = main.supportFragmentManager.fragments.first { it is VedioFragment }
        waitFor("video categories") { screen(video.view!!).contains("小视频") }
        // Pages are found by FragmentPagerAdapter's tag and exist only once the pager has created
        // them.
        fun page(i: Int) = video.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$i")
        val hot = page(0) as ArticleFragment
        waitFor("hot videos") { (hot.mRecyclerView.adapter as ArticleAdapter).data.map { it.title } == listOf("航拍壮美山河", "一分钟学会打领带") }
        video.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        // Setting currentItem to 2 creates the small-video page, which is a SmallVedioFragment.
        val small = page(2) as SmallVedioFragment
        val grid = small.mRecyclerView
        waitFor("small videos") { grid.childCount == 3 }
        assertEquals(listOf("街头魔术", "萌宠日常", "十秒做手工"), (grid.adapter as SmallVedioAdapter).data.map { it.title })
        // Drains earlier intents so the next one read is the one started by the grid click.
        while (shadowOf(main).nextStartedActivity != null) Unit
        // Clicking the second grid item starts SmallVedioActivity; its feed, built from that
        // intent, lists ids 205, 204 and 206.
        grid.getChildAt(1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SmallVedioActivity::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(SmallVedioActivity::class.java, intent).setup().get()
        val feed = player.findViewById<RecyclerView>(R.id.recyclerview).adapter as SmallVedioDetailAdapter
        waitFor("feed") { feed.data.size == 3 }
        assertEquals(listOf(205, 204, 206), feed.data.map { it.vedio_id })
    }

    @Test
    fun playerFeedEndsLoadMoreAfterTheLastPageAndAFailedRefreshStopsTheSpinner() {
        val server = Backend.fresh()
        // Builds the player straight from an intent carrying mPage 1 and article_id 205, and its
        // adapter reaches four items.
        val player = Robolectric.buildActivity(SmallVedioActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            SmallVedioActivity::class.java).putExtra("mPage", 1).putExtra("article_id", 205)).setup().get()
        val rv = player.findViewById<RecyclerView>(R.id.recyclerview)
        waitFor("feed") { rv.adapter!!.itemCount == 4 }
        // Scrolling to the last item asks for more, and since no further page comes back the
        // footer shows the no-more text.
        rv.scrollToPosition(3)
        waitFor("end of the feed") { screen(player).contains("没有更多了") }
        server.stop()
        // The spinner is set on first so the test can see that the failed refresh turns it off and
        // shows the network-error toast.
        val spinner = player.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).apply { isRefreshing = true }
        player.onRefresh()
        waitFor("failed refresh") { !spinner.isRefreshing && ShadowToast.getTextOfLatestToast() == "网络异常，请稍后重试" }
    }
}
