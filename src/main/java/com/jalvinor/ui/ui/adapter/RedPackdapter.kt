/*
 * Uses item_income_record_layout, like IncomeRecordAdapter, and fills the same three views from a
 * PackBean. A null title falls back to 红包.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.ui.R

/**
 * 红包记录
 */
class RedPackdapter : BaseQuickAdapter<PackageDetalModle.PackBean, BaseViewHolder>(R.layout.item_income_record_layout, null) {
    override fun convert(helper: BaseViewHolder, item: PackageDetalModle.PackBean) {
        helper.setText(R.id.titleView, item.title ?: "红包")
                .setText(R.id.timeView, item.create_time)
                .setText(R.id.moneyView, "+${item.money}元")
    }
}
