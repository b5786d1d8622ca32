/*
 * Binds ranking rows of user, count and money, and switches to a no-data layout for entries
 * without money.
 */
package com.jalvinor.ui.ui.adapter

import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.ui.R

class ContestAdapter : BaseQuickAdapter<ContestModle.ListBean, BaseViewHolder>(R.layout.item_contest_layout, null) {
    /**
     * Context.getColor needs API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun convert(helper: BaseViewHolder, item: ContestModle.ListBean) {
        val rootLayout = helper.getView<View>(R.id.rootLayout)
        // Each row holds both layouts; an empty or null money shows only the placeholder.
        if (TextUtils.isEmpty(item.money)) {
            rootLayout.visibility = View.GONE
            helper.getView<View>(R.id.nodataLayout).visibility = View.VISIBLE
        } else {
            rootLayout.visibility = View.VISIBLE
            helper.getView<View>(R.id.nodataLayout).visibility = View.GONE
            // Even adapter positions get white and odd ones colorLine, which gives alternating
            // stripes.
            when (helper.adapterPosition % 2) {
                0 -> rootLayout.setBackgroundColor(mContext.getColor(R.color.white))
                1 -> rootLayout.setBackgroundColor(mContext.getColor(R.color.colorLine))
            }
            GlideUtils.loadCircleImage(mContext, item.head_avatar, helper.getView(R.id.iv_head_avatar))
            // Rank shows the holder's layout position unchanged, so the row at position 0 shows 0.
            helper.setText(R.id.tv_user_id, "${item.user_id}")
                    .setText(R.id.rankView, "${helper.layoutPosition}")
                    .setText(R.id.tv_num, "${item.num}")
                    .setText(R.id.tv_money, item.money)
        }

    }
}
