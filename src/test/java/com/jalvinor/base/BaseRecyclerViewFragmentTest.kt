/*
 * Drives BaseRecyclerViewFragment's paging through a subclass whose requestData only records the
 * page number, so each test delivers replies by hand. setData and showErr read mPage, mRefreshing
 * and mReplaceOnRefresh as they stand, which is why replyAs and failAt set those fields first.
 */
package com.jalvinor.base

import android.support.v4.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BaseRecyclerViewFragmentTest {
    class Rows : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(helper: BaseViewHolder, item: String) { helper.setText(android.R.id.text1, item) }
    }

    /** A list whose requests are recorded; the test answers them with [reply] or with a reply in a given state. */
    class Pages : BaseRecyclerViewFragment<BaseMvpPresenter, String, Rows>() {
        /**
         * Pages in the order they were asked for. This list proves that no request follows the end
         * of the data.
         */
        val asked = ArrayList<Int>()
        override fun initAdapter() = Rows()
        override fun initPresenter(): BaseMvpPresenter? = null
        override fun initData() { mPage = 1; requestData() }
        override fun requestData() { asked.add(mPage) }
        fun reply(vararg items: String) = setData(items.toList())
        fun replyAs(page: Int, refreshing: Boolean, replacing: Boolean, vararg items: String) {
            mPage = page; mRefreshing = refreshing; mReplaceOnRefresh = replacing; setData(items.toList())
        }
        fun failAt(page: Int, msg: String) { mPage = page; showErr(-1, msg) }
        val rows get() = (mRecyclerView.adapter as Rows).data
        val shown: String get() { shadowOf(Looper.getMainLooper()).idle(); return screen(view!!) }
    }

    /**
     * Each call hosts a new fragment in a new activity. Page 1 has already been asked for once
     * commitNow returns.
     */
    private fun pages() = Pages().also {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private val ten = (0..9).map { "a$it" }.toTypedArray()

    @Test
    fun firstPageLoadMoreAppendsAndAnEmptyPageEndsLoadMore() {
        val f = pages()
        assertEquals(listOf(1), f.asked)
        assertTrue(f.shown.contains("加载中…"))
        f.reply(*ten)
        // Ten rows give 11 items: one extra for the load-more footer. The one-row page below gets
        // no footer.
        assertEquals(11, f.mRecyclerView.adapter!!.itemCount)
        f.onLoadMoreRequested()
        f.reply("b0", "b1")
        assertEquals(ten.toList() + listOf("b0", "b1"), f.rows)
        f.onLoadMoreRequested()
        // An empty later page ends paging. The rows stay at 12, the end text shows at the footer,
        // and no fourth request is made.
        f.reply()
        assertEquals(listOf(1, 2, 3), f.asked)
        assertEquals(12, f.rows.size)
        f.mRecyclerView.scrollToPosition(12)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(f.shown.contains("没有更多了"))
        assertEquals(listOf(1, 2, 3), f.asked)

        val short = pages()
        short.reply("c0")
        assertEquals(1, short.mRecyclerView.adapter!!.itemCount)
        val none = pages()
        none.reply()
        assertTrue(none.shown.contains("暂无数据"))
    }

    @Test
    fun refreshPrependsOrReplacesAndErrorsClearOnlyTheFirstPage() {
        val f = pages()
        f.reply(*ten)
        // A refresh asks for page 1 again, and by default its rows go in front of those already
        // shown.
        f.onRefresh()
        f.reply("n0")
        assertEquals(listOf(1, 2), f.asked)
        assertEquals(listOf("n0") + ten, f.rows)
        // With mReplaceOnRefresh set, a refreshing reply replaces all rows whatever mPage is. An
        // empty reply leaves the empty view.
        f.replyAs(3, true, true, "r0", "r1")
        assertEquals(listOf("r0", "r1"), f.rows)
        f.replyAs(1, true, true)
        assertEquals(emptyList<String>(), f.rows)
        assertTrue(f.shown.contains("暂无数据"))

        f.replyAs(1, false, false, *ten)
        // A failure on a later page keeps the rows; only a page-1 failure clears them and shows
        // the message.
        f.failAt(2, "网络异常")
        assertEquals(10, f.rows.size)
        f.failAt(1, "网络异常")
        assertEquals(emptyList<String>(), f.rows)
        assertTrue(f.shown.contains("网络异常"))
    }
}
