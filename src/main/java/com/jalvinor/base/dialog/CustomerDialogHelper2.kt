/*
 * Same single-dialog pattern as CustomerDialogHelper, but with its own mDialog field, so dialogs
 * from the two helpers are opened and closed independently of each other.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.jalvinor.base.R

object CustomerDialogHelper2 {
    var mDialog: Dialog? = null;

    @JvmOverloads
    fun showDialog(context: Context, contentView: View?, cancleable: Boolean = true) {
        // A null view returns early, leaving any open dialog in place.
        if (contentView == null) {
            return;
        }
        closeDialog();
        mDialog = Dialog(context, R.style.NormalDialogStyle);
        mDialog!!.setContentView(contentView);
        mDialog!!.setCancelable(cancleable);
        mDialog!!.setCanceledOnTouchOutside(cancleable)
        mDialog!!.show();
        val win = mDialog!!.window
        if (win != null) {
            // Inset is 50 px per side, half that of CustomerDialogHelper.
            win.decorView.setPadding(50, 0, 50, 0) // 设置控件到边的距离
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
