/*
 * Detects whether WeChat is installed by looking up its package, and shows a toast when it is
 * missing.
 */
package com.jalvinor.utils.wc

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

object WcUtils {

    const val WC_PACKAGE = "com.tencent.mm"

    fun isWeixinAvilible(context: Context): Boolean {
        return try {
            // getPackageInfo throws for an absent package, so reaching the next line means it is
            // installed.
            context.packageManager.getPackageInfo(WC_PACKAGE, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Tells the user WeChat is needed when it is not installed. */
    fun checkWcInstall(activity: AppCompatActivity) {
        if (!isWeixinAvilible(activity)) Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_LONG).show()
    }
}
