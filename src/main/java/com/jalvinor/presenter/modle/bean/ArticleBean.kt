/*
 * An article row that implements MultiItemEntity, so a multi-type list adapter picks its layout
 * from itemType. The class keeps both the server fields and the client-set active fields.
 */
package com.jalvinor.presenter.modle.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class ArticleBean : MultiItemEntity {
    var article_id: Int = 0
    var category_id: Int = 0
    var title: String? = null
    var title_end: String? = null
    var cover_picture: String? = null
    var view_count: Int = 0
    var fake_view_max: Int = 0
    /**
     * money_view_user defaults to the string 0, not null, so it can be displayed without a null
     * check.
     */
    var money_view_user: String = "0"

    // set on the client by ArticleContract
    var activeMoney: String? = null
    var activeType: Boolean = false
    var g_type: Int = 0
    var a_type: Int = 0
    var artice_type_del: Int = 0
    /**
     * itemType defaults to ARTICLE_TEXT. A video article must be set to ARTICLE_VEDIO explicitly,
     * or it is laid out as text.
     */
    override var itemType: Int = ARTICLE_TEXT

    companion object {
        const val ARTICLE_TEXT = 1
        const val ARTICLE_VEDIO = 2
        // category_id of the high-price article category
        const val highPrice_TYPE = 76
    }
}
