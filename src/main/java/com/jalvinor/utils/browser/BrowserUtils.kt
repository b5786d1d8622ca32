/*
 * Hands a web address to any activity that handles ACTION_VIEW and shows a toast when none can
 * take it.
 */
package com.jalvinor.utils.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

object BrowserUtils {

    /** Opens the address in the phone's browser; an empty address opens nothing. */
    fun openBrowser(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a non-activity context without NEW_TASK throws, and the catch
        // below would then show the toast.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "没有找到可以打开链接的浏览器", Toast.LENGTH_SHORT).show()
        }
    }
}
