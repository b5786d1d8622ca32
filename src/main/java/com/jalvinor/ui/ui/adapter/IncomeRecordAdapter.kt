/*
 * Binds each IncomeRecordModle.DataBean into item_income_record_layout: the title, the
 * create_time, and the money with a plus sign and a 元 suffix. For example, money 1.5 shows as
 * +1.5元.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.ui.R

/**
 * 收入记录
 */
class IncomeRecordAdapter : BaseQuickAdapter<IncomeRecordModle.DataBean, BaseViewHolder>(R.layout.item_income_record_layout, null) {
    override fun convert(helper: BaseViewHolder, item: IncomeRecordModle.DataBean) {
        helper.setText(R.id.titleView, item.title)
                .setText(R.id.timeView, item.create_time)
                .setText(R.id.moneyView, "+${item.money}元")
    }
}
