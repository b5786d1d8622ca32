/*
 * Feeds a hand-built ArticleModle reply into ArticlePresenter.initArticleList and checks the beans
 * it hands to a view that only collects lists. reply() holds four beans: one high-price bean
 * priced 0.90, and others priced "0", "-1" and "0.30". Its reply-level money is 0.45, and it has
 * separate high-price (g_) and ordinary (a_) labels. Each test reads the collected beans from got.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticleContractTest {
    private val got = ArrayList<ArticleBean>()
    private val presenter = ArticleContract.ArticlePresenter(object : ArticleContract.ArticleView {
        override fun callBackArticleList(list: ArrayList<ArticleBean>) { got.addAll(list) }
        override fun callBackPage(page: Int) {}
        override fun showLoading() {}
        override fun showLoading(msg: String?) {}
        override fun hideLoading() {}
        override fun showErr(errorType: Int, msg: String?) {}
        override fun showMsg(msg: String?) {}
    })

    private fun bean(cat: Int, price: String) = ArticleBean().apply { category_id = cat; money_view_user = price }

    private fun reply() = ArticleModle().apply {
        money = "0.45"; g_title = "高价文"; g_money = "0.80"; g_type = 1; a_title = "加价"; a_money = "0.05"; a_type = 0
        data = arrayListOf(bean(ArticleBean.highPrice_TYPE, "0.90"), bean(1, "0"), bean(2, "-1"), bean(2, "0.30"))
    }

    @Test
    fun highPriceGetsTheGLabelOthersTheALabelAndNoPriceFallsBackToTheReplyMoney() {
        // Traced through the reply: the high-price bean gets "高价文:0.80" and activeType true. The
        // other three get "加价:0.05". The beans priced "0" and "-1" take the reply money 0.45,
        // while 0.90 and 0.30 are kept.
        presenter.initArticleList(reply(), 0)
        assertEquals(listOf("高价文:0.80", "加价:0.05", "加价:0.05", "加价:0.05"), got.map { it.activeMoney })
        assertEquals(listOf(true, false, false, false), got.map { it.activeType })
        assertEquals(listOf("0.90", "0.45", "0.45", "0.30"), got.map { it.money_view_user })
        // The global article price ends as 0.30, the last bean's own price.
        assertEquals("0.30", GlobalConfig.articlePrice)
    }

    @Test
    fun onlyType9ListsVideoItemsAndTheListTypeIsKeptForDeleting() {
        // List type 9 makes every item a video item and stamps 9 as artice_type_del.
        presenter.initArticleList(reply(), 9)
        assertEquals(setOf(ArticleBean.ARTICLE_VEDIO to 9), got.map { it.itemType to it.artice_type_del }.toSet())
        got.clear()
        // With list type 100, items marked as video come back as text items stamped 100.
        presenter.initArticleList(reply().apply { data!!.forEach { it.itemType = ArticleBean.ARTICLE_VEDIO } }, 100)
        assertEquals(setOf(ArticleBean.ARTICLE_TEXT to 100), got.map { it.itemType to it.artice_type_del }.toSet())
        got.clear()
        // Once the view is detached, initArticleList delivers nothing.
        presenter.detachView()
        presenter.initArticleList(reply(), 0)
        assertEquals(0, got.size)
    }
}
