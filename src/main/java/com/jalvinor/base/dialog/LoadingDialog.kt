/*
 * Shows a centered, lightly dimmed loading dialog with an optional message and closes it on its
 * own after 60 seconds. create builds the dialog and stores both it and its message view in
 * companion fields, so create must run before showMsg. Because those fields are shared, showMsg on
 * an older instance writes into the newest dialog's view. showMsg sets the text, shows the dialog
 * and starts the timer, and dismiss cancels that timer.
 */
package com.jalvinor.base.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jalvinor.base.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
class LoadingDialog private constructor(context: Context, theme: Int) : Dialog(context, theme) {

    private var timer: Disposable? = null

    companion object {
        /**
         * Holds only the most recent instance; each call to create replaces it, and hide acts on
         * this one, not on the receiver.
         */
        lateinit var mDialog: LoadingDialog
        @SuppressLint("StaticFieldLeak")
        private lateinit var msgView: TextView
        fun create(context: Context): LoadingDialog {
            mDialog = LoadingDialog(context, R.style.NormalDialogStyle)
            val view = View.inflate(context, R.layout.layout_loading_view, null)
            mDialog.setContentView(view)
            // The back key can close the dialog, but a touch outside it cannot.
            mDialog.setCancelable(true)
            msgView = view.findViewById(R.id.showMsgView)
            mDialog.setCanceledOnTouchOutside(false)
            // The attributes object is changed in place and then assigned back at 41, which makes
            // the window apply both the gravity and the 0.2 dim.
            mDialog.window!!.attributes.gravity = Gravity.CENTER
            val lp = mDialog.window!!.attributes
            lp.dimAmount = 0.2f
            mDialog.window!!.attributes = lp
            return mDialog
        }
    }

    override fun show() {
        super.show()
    }

    fun showMsg(msg: String?) {
        // A null or empty msg keeps whatever text the shared msgView already shows.
        if (!TextUtils.isEmpty(msg))
            msgView.text = msg
        show()
        initDialogStatus()
    }

    /**
     * 60秒后自动关闭弹窗
     */
    @SuppressLint("CheckResult")
    private fun initDialogStatus() {
        // Each call replaces this dialog's earlier timer; dismiss cancels it.
        timer?.dispose()
        // The timer emits once on the io scheduler, and the result is delivered on the main thread
        // because dismiss touches the window.
        timer = Observable.timer(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dismiss() }
    }

    override fun dismiss() {
        timer?.dispose()
        super.dismiss()
    }

    /**
     * Dismisses instead of hiding, and it always targets the last created dialog.
     */
    override fun hide() {
        mDialog.dismiss()
    }

}
