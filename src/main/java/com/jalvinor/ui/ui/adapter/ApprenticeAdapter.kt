/*
 * Fills each apprentice row with the avatar, user id, mobile, granted and total bonus, and a
 * capped profit figure. Tapping a row builds a dialog with that apprentice's reward progress. The
 * dialog view is inflated fresh on each tap, filled from grant_progress, and then passed to
 * CustomerDialogHelper2, whose closeDialog is wired to the close button. The first three progress
 * entries fill fixed slots, and slots ll4 to ll7 appear only when the list is that long.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.dialog.CustomerDialogHelper2
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.ui.R
import com.jalvinor.utils.app.MatchUtils

class ApprenticeAdapter : BaseQuickAdapter<ApprenticeBean, BaseViewHolder>(R.layout.item_apprentice_layout, null) {

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun convert(helper: BaseViewHolder, bean: ApprenticeBean) {

        GlideUtils.loadCircleImage(mContext, bean.head_avatar, helper.getView(R.id.headerImageView))
        // String templates turn a null user_id or mobile into the text "null" instead of failing.
        // The money text reads granted over total: bonus_grant 5 and bonus_amount 20 show "5/20元".
        helper.setText(R.id.userIdView, "${bean.user_id}")
                .setText(R.id.tv_mobile, "${bean.mobile}")
                .setText(R.id.tv_money, "${bean.bonus_grant}" + "/" + "${bean.bonus_amount}元")

        // When profit_total is null the view is cleared, so a recycled row does not keep the
        // previous item's text.
        if (bean.profit_total != null) {
            val totalMoney = bean.profit_total!!.toDouble()
            // Values above 99 collapse into a fixed label, so 120.5 shows "99+元". Exactly 99 still
            // goes through MatchUtils.doubleToString and gets the 元 suffix.
            val money = if (totalMoney > 99) {
                "99+元"
            } else {
                "${MatchUtils.doubleToString(totalMoney)}元"
            }
            helper.setText(R.id.profit_totalView, money)
        } else {
            helper.setText(R.id.profit_totalView, "")
        }

        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            // A new view is inflated for each tap, so selection states and extra rows start from
            // the layout defaults every time. That is why the code below only ever sets isSelected
            // to true and VISIBLE, and never resets them.
            val contentView = View.inflate(mContext, R.layout.dialog_apprentice_layout, null)

            GlideUtils.loadCircleImage(mContext, bean.head_avatar, contentView.findViewById(R.id.headerImageView))

            contentView.findViewById<TextView>(R.id.userIdView).setText("会员ID:${bean.user_id}")
            contentView.findViewById<TextView>(R.id.tv_mobile).setText("收徒奖励：${bean.bonus_grant}")

            // Closing goes through the helper's static closeDialog rather than through a dialog
            // reference kept here.
            contentView.findViewById<ImageView>(R.id.closeView).setOnClickListener { CustomerDialogHelper2.closeDialog() }

            // The block runs only when grant_progress is non-null. Inside, it reads indexes 0 to 2
            // without checking the size, so it expects at least three entries.
            bean.grant_progress?.let {
                val bean1 = bean.grant_progress!![0]
                contentView.findViewById<TextView>(R.id.title1).setText(bean1.desc)
                contentView.findViewById<TextView>(R.id.price1).setText(bean1.money)
                contentView.findViewById<TextView>(R.id.statusView1).setText(bean1.grant_status_name)
                // Only a grant_status of 1 marks the status view selected. Any other value leaves
                // the fresh view unselected.
                if (bean1.grant_status == 1) contentView.findViewById<TextView>(R.id.statusView1).isSelected = true

                val bean2 = bean.grant_progress!![1]
                contentView.findViewById<TextView>(R.id.title2).setText(bean2.desc)
                contentView.findViewById<TextView>(R.id.price2).setText(bean2.money)
                contentView.findViewById<TextView>(R.id.statusView2).setText(bean2.grant_status_name)
                if (bean2.grant_status == 1) contentView.findViewById<TextView>(R.id.statusView2).isSelected = true

                val bean3 = bean.grant_progress!![2]
                contentView.findViewById<TextView>(R.id.title3).setText(bean3.desc)
                contentView.findViewById<TextView>(R.id.price3).setText(bean3.money)
                contentView.findViewById<TextView>(R.id.statusView3).setText(bean3.grant_status_name)
                if (bean3.grant_status == 1) contentView.findViewById<TextView>(R.id.statusView3).isSelected = true

                // The size checks are cumulative. A list of 5 entries shows ll4 and ll5 and leaves
                // ll6 and ll7 as the layout defines them. Entries past the seventh are never
                // shown.
                if (bean.grant_progress!!.size >= 4) {
                    contentView.findViewById<LinearLayout>(R.id.ll4).setVisibility(View.VISIBLE)
                    val bean4 = bean.grant_progress!![3]
                    contentView.findViewById<TextView>(R.id.title4).setText(bean4.desc)
                    contentView.findViewById<TextView>(R.id.price4).setText(bean4.money)
                    contentView.findViewById<TextView>(R.id.statusView4).setText(bean4.grant_status_name)
                    if (bean4.grant_status == 1) contentView.findViewById<TextView>(R.id.statusView4).isSelected = true
                }
                if (bean.grant_progress!!.size >= 5) {
                    contentView.findViewById<LinearLayout>(R.id.ll5).setVisibility(View.VISIBLE)
                    val bean5 = bean.grant_progress!![4]
                    contentView.findViewById<TextView>(R.id.title5).setText(bean5.desc)
                    contentView.findViewById<TextView>(R.id.price5).setText(bean5.money)
                    contentView.findViewById<TextView>(R.id.statusView5).setText(bean5.grant_status_name)
                    if (bean5.grant_status == 1) contentView.findViewById<TextView>(R.id.statusView5).isSelected = true
                }
                if (bean.grant_progress!!.size >= 6) {
                    contentView.findViewById<LinearLayout>(R.id.ll6).setVisibility(View.VISIBLE)
                    val bean6 = bean.grant_progress!![5]
                    contentView.findViewById<TextView>(R.id.title6).setText(bean6.desc)
                    contentView.findViewById<TextView>(R.id.price6).setText(bean6.money)
                    contentView.findViewById<TextView>(R.id.statusView6).setText(bean6.grant_status_name)
                    if (bean6.grant_status == 1) contentView.findViewById<TextView>(R.id.statusView6).isSelected = true
                }
                if (bean.grant_progress!!.size >= 7) {
                    contentView.findViewById<LinearLayout>(R.id.ll7).setVisibility(View.VISIBLE)
                    val bean7 = bean.grant_progress!![6]
                    contentView.findViewById<TextView>(R.id.title7).setText(bean7.desc)
                    contentView.findViewById<TextView>(R.id.price7).setText(bean7.money)
                    contentView.findViewById<TextView>(R.id.statusView7).setText(bean7.grant_status_name)
                    if (bean7.grant_status == 1) contentView.findViewById<TextView>(R.id.statusView7).isSelected = true
                }
            }

            // The dialog is shown only after every field and listener on contentView has been set.
            CustomerDialogHelper2.showDialog(mContext, contentView)
        }
    }
}
