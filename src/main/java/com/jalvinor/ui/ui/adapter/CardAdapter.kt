/*
 * Binds card rows whose action button depends on the mType shared by the whole adapter, not on
 * each card.
 */
package com.jalvinor.ui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.CardBean
import com.jalvinor.ui.R

class CardAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_card_center_layout, null) {
    var mType: String = ""
    override fun convert(helper: BaseViewHolder, item: CardBean) {
        GlideUtils.loadRoundImage(mContext, item.ico, helper.getView(R.id.cardLogoView), 4)
        helper.setText(R.id.cardTitleView, item.title)
                .setText(R.id.cardContentView, item.content)
                .setText(R.id.cardTimeView, "到期时间：${item.expire_time}")
        val getCardView = helper.getView<TextView>(R.id.getCardView)
        // Each known mode sets a fixed label and enabled state; any other value leaves the button
        // as the layout or a recycled row left it.
        when (mType) {
            "center" -> {
                getCardView.text = "立即领取"
                getCardView.isEnabled=true
            }
            "already" -> {
                getCardView.text = "已使用"
                getCardView.isEnabled=false

            }
            "now" -> {
                getCardView.text = "立即使用"
                getCardView.isEnabled=true

            }
            "formerly" -> {
                getCardView.text = "已失效"
                getCardView.isEnabled=false
            }
        }
        // Button taps reach the adapter's item-child click listener, so the screen that owns the
        // adapter handles them.
        helper.addOnClickListener(R.id.getCardView)

    }
}
