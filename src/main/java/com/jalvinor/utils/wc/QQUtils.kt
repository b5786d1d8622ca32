package com.jalvinor.utils.wc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

object QQUtils {

    /**
     * type 1 joins the QQ group whose join key is key; any other type opens a chat with QQ number key.
     */
    fun jionQQorQQGroup(key: String?, type: Int, activity: Activity) {
        // An empty key opens nothing.
        if (TextUtils.isEmpty(key)) return
        val url = if (type == 1) {
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key"
        } else {
            "mqqwpa://im/chat?chat_type=wpa&uin=$key"
        }
        try {
            // When no app handles the scheme, startActivity throws and the user is told to install
            // QQ. An Activity context needs no new-task flag.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(activity, "请先安装手机QQ", Toast.LENGTH_LONG).show()
        }
    }
}
