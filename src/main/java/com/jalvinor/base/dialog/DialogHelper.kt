/*
 * Builds a BaseDialogFragment with title, message, button labels and cancelable flag packed into
 * its arguments, then shows it with the callback.
 */
package com.jalvinor.base.dialog

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object DialogHelper {
    fun showDialog(context: Context?, title: String?, msg: String?, positive: String?, negative: String?, cancelable: Boolean, callBack: DialogCallBack?) {
        BaseDialogFragment().apply {
            arguments = BaseDialogFragment.getBudle(title, msg, positive, negative, cancelable)
        }.show(context, callBack)
    }

}
