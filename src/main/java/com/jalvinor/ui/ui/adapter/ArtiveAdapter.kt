/*
 * Lists pairs of time and money, optionally marking large amounts.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.ArtiveBean
import com.jalvinor.ui.R

class ArtiveAdapter : BaseQuickAdapter<ArtiveBean, BaseViewHolder>(R.layout.item_progress_artive_layout, null) {
    var modifyColor: Boolean = false
    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun convert(helper: BaseViewHolder, item: ArtiveBean) {
        helper.setText(R.id.timeView, item.create_time).setText(R.id.moneyView, item.money)
        // Only when modifyColor is on is moneyView selected for amounts of 20 or more, e.g. "25.5"
        // is selected and "19.99" is not; money is parsed as a Double.
        if (modifyColor) {
            helper.getView<TextView>(R.id.moneyView).isSelected = item.money!!.toDouble() >= 20
        }
    }
}
