/*
 * Binds rows of further articles: rows without a positive article id are hidden, and the rest show
 * a read count and a per-reader share amount and open the article on tap. The amount is kept in
 * the money field across binds, so it depends on earlier rows.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity

class ArticleMoreAdapter : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_article_more_layout, null) {
    var money: String = ""
    override fun convert(helper: BaseViewHolder, item: ArticleBean?) {
        if (item != null && item.article_id > 0) {
            helper.getView<View>(R.id.rootLayout).visibility = View.VISIBLE
            // A value of "0.000" keeps whatever money held from the previously bound row.
            money = if (item.money_view_user != "0.000") item.money_view_user else money
            // Caps the amount at GlobalConfig.articlePrice, so 0.5 against a price of 0.3 becomes
            // 0.3.
            if (java.lang.Double.parseDouble(money) >= java.lang.Double.parseDouble(GlobalConfig.articlePrice)) {
                money = GlobalConfig.articlePrice
            }
            GlideUtils.loadRoundImage(mContext, item.cover_picture, helper.getView(R.id.coverPictureView), 2)
            helper.setText(R.id.readTextView, "阅读:${item.view_count + item.fake_view_max}")
                    .setText(R.id.moneyshareView, "分享阅读" + money + "元/位")
                    .setText(R.id.titleView, item.title)
            helper.getView<View>(R.id.rootLayout).setOnClickListener {
                // Opens the detail with the capped amount.
                ArticleDetailActivity.newInstance(mContext, item.article_id, money)
            }
        } else {
            helper.getView<View>(R.id.rootLayout).visibility = View.GONE

        }
    }
}
