/*
 * Shows an invite share bottom sheet for a prepared ShareBean. The moments button shares friendUrl
 * and the friend button shares shareLink, each passed to ShareTailHelper with type 2 or 1 and a
 * platform name. A button whose link is empty does nothing and leaves the dialog open.
 */
package com.jalvinor.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.ui.R

/**
 * 邀请分享 dialog
 */
class InviteShareHelper private constructor() {

    /**
     * The caller's ShareBean is changed in place: a moments tap replaces shareLink with friendUrl,
     * so a later friend share using the same bean sends that URL.
     */
    @SuppressLint("SetTextI18n")
    fun exoDialog(context: Context, shareBean: ShareBean) {
        try {
            val dialog = BottomSheetDialog(context)
            val view = View.inflate(context, R.layout.dialog_invite_share_layout, null)
            dialog.setContentView(view)
            val windows = dialog.window
            windows!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
            view.findViewById<TextView>(R.id.cancleView).setOnClickListener { _ ->
                dialog.cancel()
            }
            view.findViewById<LinearLayout>(R.id.friendLayout).setOnClickListener { _ ->
                if (TextUtils.isEmpty(shareBean.friendUrl)) {
                    return@setOnClickListener
                }
                shareBean.shareLink = shareBean.friendUrl
                shareBean.platform = "wechat_moments"
                ShareTailHelper.initShareQunTail(context, 2, shareBean)
                dialog.cancel()
            }
            view.findViewById<LinearLayout>(R.id.wcLayout).setOnClickListener { _ ->
                if (TextUtils.isEmpty(shareBean.shareLink)) {
                    return@setOnClickListener
                }
                shareBean.shareLink = shareBean.shareLink
                shareBean.platform = "wechat_friend"
                ShareTailHelper.initShareQunTail(context, 1, shareBean)
                dialog.cancel()
            }
            dialog.show()
        } catch (e: Exception) {


        }

    }

    companion object {

        /**
         * One lazily created, lock-guarded instance; it holds no state, so each call works only on
         * its arguments.
         */
        val instance: InviteShareHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            InviteShareHelper()
        }
    }
}
