/*
 * Opens MainActivity with Choreographer frames paused and checks the me tab, PersionFragment. It
 * covers the user's figures, the notice text, the link list, the ticker, three entry buttons and a
 * banner added to the backend config. Each wait condition starts with frames() so time moves 20 ms
 * per poll. tearDown unpauses frames so later tests are not left paused.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import com.jalvinor.Backend
import com.jalvinor.screen
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The withdraw ticker scrolls for ever, and each frame moves Robolectric's clock on, so idle() would
 * never return; frames are paused here and run 20 ms at a time.
 */
@RunWith(RobolectricTestRunner::class)
class PersionFragmentTest {
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Always returns true so it can lead a && chain inside waitFor.
     */
    private fun frames(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)).let { true }

    @After
    fun tearDown() = ShadowChoreographer.setPaused(false)

    @Test
    fun meTabShowsFiguresNoticeLinksTickerAndEntries() {
        ShadowChoreographer.setPaused(true)
        val server = Backend.fresh()
        Backend.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("pages") { frames() && main.findViewById<ViewPager>(R.id.mViewPager).adapter != null }
        // indexView moves the pager to item 2, where PersionFragment sits.
        main.findViewById<View>(R.id.indexView).performClick()
        assertEquals(2, main.findViewById<ViewPager>(R.id.mViewPager).currentItem)
        val me = main.supportFragmentManager.fragments.filterIsInstance<PersionFragment>().single()
        val v = me.view!!
        waitFor("user figures and ticker") { frames() && v.text(R.id.idTextView) == "ID: 10001" && screen(v.findViewById<View>(R.id.withdrawLayout)).contains("老张") }
        // Another 1.5 s of frames lets delayed updates settle before the texts are read.
        frames(1500)
        // Expected: the nick name, the no-master text, balance 13.00, figures 18.00 and 3.30, and
        // 2 in masterAllView.
        assertEquals("阿明|无师傅|13.00|18.00|3.30|2", listOf(R.id.phoneView, R.id.masterTextView, R.id.balanceView, R.id.totalEarningView,
            R.id.dayEarningView, R.id.masterAllView).joinToString("|") { v.text(it) })
        assertEquals("新用户首次提现1元，审核后到账；邀请好友每人奖励1元", v.text(R.id.alertView))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.recyclerview).visibility)
        assertEquals(3, v.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)

        v.findViewById<View>(R.id.setting_opera_1).performClick()
        assertEquals(WithDrawActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        v.findViewById<View>(R.id.setting_opera_2).performClick()
        assertEquals(WalletActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        v.findViewById<View>(R.id.centerLayout).performClick()
        // The center entry passes activity_type "1" in its intent.
        assertEquals("1", shadowOf(main).nextStartedActivity.getStringExtra("activity_type"))

        // Adds an ad_index entry with one item of type 99 whose title is an image URL on the
        // backend; after onRefresh the banner shows it, and clicking it opens MyCardActivity.
        server.backend.cfg.add("ad_index", JsonParser().parse("{\"type\":1,\"list\":[{\"title\":\"${server.baseUrl}img/b.png\",\"type\":99}]}"))
        me.onRefresh()
        val banner = v.findViewById<ViewGroup>(R.id.banner)
        waitFor("banner") { frames() && banner.visibility == View.VISIBLE && (banner.getChildAt(0) as ViewGroup).childCount > 0 }
        (banner.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals(MyCardActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
