/*
 * Clipboard-then-WeChat helper; a toast tells the user which branch ran.
 */
package com.jalvinor.base.helper

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.jalvinor.utils.wc.WcUtils

object WCHelper {

    /**
     * Copies text to the clipboard, then opens WeChat when it is installed.
     */
    fun copyAnnOpenWechat(label: String, text: String?, activity: Activity) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null text is copied as empty; label serves as both the clip label and the toast prefix.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text ?: ""))
        if (WcUtils.isWeixinAvilible(activity)) {
            Toast.makeText(activity, "${label}已复制，正在打开微信", Toast.LENGTH_SHORT).show()
            // Null when the package has no launch activity; then only the toast shows.
            val intent = activity.packageManager.getLaunchIntentForPackage(WcUtils.WC_PACKAGE)
            if (intent != null) activity.startActivity(intent)
        } else {
            Toast.makeText(activity, "${label}已复制，请先安装微信", Toast.LENGTH_LONG).show()
        }
    }
}
