/*
 * Binds each ad-config ListBean to a row showing its title and msg, and routes a tap on the row by
 * the item's type. Codes 99 to 103 each open a fixed activity, and any other type opens
 * WebActivity with the item's url.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle.ListBean
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity

class ActivityAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_activity_layout, null) {

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        helper.setText(R.id.titleView, item.title)
                .setText(R.id.msgView, item.msg)

        // The listener is set again on every bind, replacing the one a recycled row carried, so a
        // tap always follows the item bound last.
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            when (item.type) {
                99 -> MyCardActivity.newInstance(mContext)
                100 -> ContestActivity.newInstance(mContext)
                101 -> ProgressActiveActivity.newInstance(mContext)
                102 -> TransmitActivity.newInstance(mContext)
                103 -> RiceTreeActivity.newInstance(mContext)
                else -> {
                    // Every type not listed above lands here, so such items depend on item.url to
                    // open anything.
                    WebActivity.newInstance(mContext, item.url)
                }
            }

        }
    }
}
