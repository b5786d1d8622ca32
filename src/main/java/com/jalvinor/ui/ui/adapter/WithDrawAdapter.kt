/*
 * Lists withdrawal amounts as selectable tiles. The tile whose amount equals money is drawn
 * selected with its check image shown, and every other tile is unselected.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.ui.R

class WithDrawAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_withdraw_layout, null) {
    /**
     * This is the current selection, compared against each item. At its default of 0, no tile is
     * selected unless 0 is in the list. Rows reflect a new value only after they are rebound.
     */
    var money: Int = 0;

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Int?) {
        helper.getView<TextView>(R.id.moneyView).typeface = GlobalConfig.fontFace
        helper.getView<TextView>(R.id.moneyView).setText("${item!!.toString()}元");

        helper.getView<View>(R.id.moneyLayout).setSelected(item == money)
        helper.getView<ImageView>(R.id.clickView).visibility = if (item == money) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

}
