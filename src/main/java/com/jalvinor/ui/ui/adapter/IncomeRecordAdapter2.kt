/*
 * Binds the daily rows, showing the time plus the share and count amounts. A missing amount shows
 * as 0.0. For example, share 2.3 with a null count gives 分享 2.3元 and 收徒 0.0元.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.ui.R

/**
 * 每日收入明细
 */
class IncomeRecordAdapter2 : BaseQuickAdapter<IncomeRecordModle2.ListBean, BaseViewHolder>(R.layout.item_income_record2_layout, null) {
    override fun convert(helper: BaseViewHolder, item: IncomeRecordModle2.ListBean) {
        // time "0" is the placeholder row RevenueDetailFragment2 adds for an empty first page
        if (item.time == "0") {
            // All three views are set, because a recycled row may still hold the text of the
            // previous row.
            helper.setText(R.id.timeView, "暂无收益记录").setText(R.id.shareView, "").setText(R.id.recruitView, "")
            return
        }
        helper.setText(R.id.timeView, item.time)
                .setText(R.id.shareView, "分享 ${item.share ?: "0.0"}元")
                .setText(R.id.recruitView, "收徒 ${item.count ?: "0.0"}元")
    }
}
