/*
 * Response model for one article: collect_type, the article body in data, and a list of
 * ArticleBean items.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ArticleBean

class ArticleDetailModle : BaseModle() {
    var collect_type: Int = 0
    var data: ArticleDetailBean? = null
    var list: List<ArticleBean>? = null

    class ArticleDetailBean {
        var title: String? = null
        var content_type: Int = 0
        var content: String? = null
        /**
         * Unlike the other text fields, frame_url is non-null and starts as an empty string.
         */
        var frame_url: String = ""
        var category_id: Int = 0
    }
}
