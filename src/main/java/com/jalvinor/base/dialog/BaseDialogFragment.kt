/*
 * getBudle packs the title, message, button texts and cancelability under the keys onCreateDialog
 * reads back from arguments. show stores the callback and adds the fragment, and the button and
 * cancel handlers report to that callback.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.text.TextUtils

/**
 * Two-button dialog: positive calls onNext, negative (hidden when its text is empty) and a cancel
 * call cancle.
 */
class BaseDialogFragment : DialogFragment() {

    /**
     * Kept in a field, not in arguments: a fragment the system recreates starts with it null, and
     * the ?. calls then do nothing.
     */
    private var mCallBack: DialogCallBack? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments mean a cancelable dialog with null texts.
        val args = arguments ?: Bundle()
        // Set on the fragment; DialogFragment passes it to the dialog for back presses and outside
        // taps.
        isCancelable = args.getBoolean(KEY_CANCELABLE, true)
        val builder = AlertDialog.Builder(activity!!)
        val title = args.getString(KEY_TITLE)
        if (!TextUtils.isEmpty(title)) builder.setTitle(title)
        builder.setMessage(args.getString(KEY_MSG))
        builder.setPositiveButton(args.getString(KEY_POSITIVE)) { _, _ -> mCallBack?.onNext() }
        val negative = args.getString(KEY_NEGATIVE)
        // Null or empty text leaves only the positive button.
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative) { _, _ -> mCallBack?.cancle() }
        }
        return builder.create()
    }

    /**
     * Negative clicks dismiss rather than cancel, so cancle is reported once either way.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        mCallBack?.cancle()
    }

    fun show(context: Context?, callBack: DialogCallBack?) {
        // Non-FragmentActivity contexts and finishing activities show nothing and keep no
        // callback.
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing) return
        mCallBack = callBack
        // commitAllowingStateLoss lets this run after state is saved, though the add can then be
        // lost on restore.
        activity.supportFragmentManager.beginTransaction().add(this, "BaseDialogFragment").commitAllowingStateLoss()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MSG = "msg"
        private const val KEY_POSITIVE = "positive"
        private const val KEY_NEGATIVE = "negative"
        private const val KEY_CANCELABLE = "cancelable"

        fun getBudle(title: String?, msg: String?, positive: String?, negative: String?, cancelable: Boolean): Bundle {
            return Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MSG, msg)
                putString(KEY_POSITIVE, positive)
                putString(KEY_NEGATIVE, negative)
                putBoolean(KEY_CANCELABLE, cancelable)
            }
        }
    }
}
