/*
 * Binds each withdrawal record to a row, turning its numeric type and status codes into display
 * labels. The reason row is hidden at the start of every bind and shown only for statuses other
 * than 1 to 3, so a recycled row never keeps a reason from an earlier record.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.IncomeBean
import com.jalvinor.ui.R

class DrawRecordAdapter : BaseQuickAdapter<IncomeBean, BaseViewHolder>(R.layout.item_drawrecord_layout, null) {
    override fun convert(helper: BaseViewHolder, bean: IncomeBean?) {
        // Only type 1 gets the WeChat Pay label; any other value, or a null bean, gets the
        // manual-transfer label.
        val withDrawType = if (bean?.withdraw_type == 1) "微信支付" else "微信好友手动转账"
        var status = ""
        // The arrival time stays at the not-arrived placeholder unless the status is 3.
        var updatTime = "未到账"
        helper.getView<View>(R.id.reasonLayout).visibility = View.GONE
        // A null bean or a null status falls into the else branch, so it shows as failed with the
        // reason row visible.
        when (bean?.withdraw_status) {
            1 -> status = "等待审核"
            2 -> status = "等待转账"
            3 -> {
                status = "提现成功"
                updatTime = bean?.update_time.toString()
            }
            else -> {
                helper.getView<View>(R.id.reasonLayout).visibility = View.VISIBLE
                status = "提现失败"
            }
        }
        helper.setText(R.id.typeView, withDrawType)
                .setText(R.id.statusView, status)
                .setText(R.id.moneyView, bean?.money.toString() + "元")
                .setText(R.id.createTimeView, bean?.create_time)
                .setText(R.id.updataTimeView, updatTime)
                .setText(R.id.reasonView, bean?.fail_reason)
    }

}
