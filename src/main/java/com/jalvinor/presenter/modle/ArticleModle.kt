/*
 * Response model for an article page: a page number, the article list, and money and title fields
 * in g_ and a_ groups.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

class ArticleModle : BaseModle() {
    var page: Int = 0
    var data: List<ArticleBean>? = null
    /**
     * Kept as a String that starts at "0" rather than null, so it always holds some text.
     */
    var money: String = "0"
    var g_title: String? = null
    var g_money: String? = null
    var g_type: Int = 0
    var a_title: String? = null
    var a_money: String? = null
    var a_type: Int = 0
}
