/*
 * Fills a ranking row with an avatar, user ID, phone number and a figure whose meaning depends on
 * requetType, then marks the top three ranks with medal images. requetType must be set before
 * binding. With any value other than "income" or "gymnasiums", the figure is left empty.
 */
package com.jalvinor.ui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.ui.R

class SeniorityAdapter : BaseQuickAdapter<SeniorityModle.ListBean, BaseViewHolder>(R.layout.item_seniority_layout, null) {
    /**
     * This is read on every bind, so a change shows only in rows bound after it.
     */
    var requetType: String? = null
    override fun convert(helper: BaseViewHolder, item: SeniorityModle.ListBean?) {
        GlideUtils.loadCircleImage(mContext, item?.head_avatar, helper.getView<ImageView>(R.id.userImageView))
        var num = ""
        if ("income" == requetType) {
            // An empty or null profit_total shows as "0.00元". Otherwise the raw string gets the
            // unit appended, with no number formatting.
            num = if (TextUtils.isEmpty(item?.profit_total))
                "0.00元"
            else
                item?.profit_total!! + "元"
        } else if ("gymnasiums" == requetType) {
            num = item?.num!! + "个"
        }

        helper.setText(R.id.nickTextView, "ID:" + item?.user_id)
                .setText(R.id.phoneTextView, "手机号：" + item?.mobile)
                .setText(R.id.moneyView, num)

        val amongImageView = helper.getView<ImageView>(R.id.amongImageView)
        // In income mode the position is shifted down by one, so the medals go to adapter
        // positions 1, 2 and 3 instead of 0, 1 and 2.
        val postion = if ("income" == requetType) helper.adapterPosition - 1 else helper.adapterPosition
        when (postion) {
            0 -> {
                amongImageView.setImageResource(R.mipmap.ic_rank_first)
                amongImageView.visibility = View.VISIBLE
            }
            1 -> {
                amongImageView.setImageResource(R.mipmap.ic_rank_second)
                amongImageView.visibility = View.VISIBLE
            }
            2 -> {
                amongImageView.setImageResource(R.mipmap.ic_rank_third)
                amongImageView.visibility = View.VISIBLE

            }
            else -> amongImageView.visibility = View.GONE
        }
    }

}
