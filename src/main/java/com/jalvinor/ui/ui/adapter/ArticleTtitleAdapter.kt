/*
 * Fills each category row's moneyView with the category name; a null item leaves the text null.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.ui.R

class ArticleTtitleAdapter : BaseQuickAdapter<ArticleTypeModle.DataBean, BaseViewHolder>(R.layout.item_article_title_layout, null) {
    var money: Int = 0
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ArticleTypeModle.DataBean?) {
        val textView=helper.getView<TextView>(R.id.moneyView)
        textView.text=item?.name
    }
}
