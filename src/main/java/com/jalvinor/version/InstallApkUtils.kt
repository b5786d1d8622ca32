package com.jalvinor.version

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.text.TextUtils
import com.jalvinor.base.config.GlobalConfig
import java.io.File

object InstallApkUtils {

    /**
     * Opens the system installer for the apk. From Android 7 the file goes through the FileProvider
     * named by GlobalConfig.AppAuthorities when one is set.
     */
    fun installApk(context: Context?, file: File) {
        if (context == null || !file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is needed because context may be an Application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android 7, a file uri handed to another app is refused, so the file goes through
        // the FileProvider with a read grant.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(GlobalConfig.AppAuthorities)) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, GlobalConfig.AppAuthorities, file)
        } else {
            Uri.fromFile(file)
        }
        // The apk MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
