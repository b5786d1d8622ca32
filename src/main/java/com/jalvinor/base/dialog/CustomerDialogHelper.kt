/*
 * Keeps at most one dialog from this helper open, stored in the shared mDialog field; showDialog
 * replaces any dialog it opened before, and closeDialog cancels it and clears the field.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.jalvinor.base.R

object CustomerDialogHelper {
    var mDialog: Dialog? = null;

    @JvmOverloads
    fun showDialog(context: Context, contentView: View?, cancleable: Boolean = true) {
        if (contentView == null) {
            return;
        }
        // Cancels any earlier dialog first so its reference is not overwritten while it stays
        // open.
        closeDialog();
        mDialog = Dialog(context, R.style.NormalDialogStyle);
        mDialog!!.setContentView(contentView);
        mDialog!!.setCancelable(cancleable);
        mDialog!!.setCanceledOnTouchOutside(cancleable)
        mDialog!!.show();
        val win = mDialog!!.window
        if (win != null) {
            // Pads 100 px per side so the full-width window sits inset.
            win.decorView.setPadding(100, 0, 100, 0) // 设置控件到边的距离
            val lp = win.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT // 设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 设置高度
            win.attributes = lp
        }

    }

    fun closeDialog() {
        if (mDialog != null) {
            mDialog!!.cancel();
            mDialog = null
        }
    }
}
