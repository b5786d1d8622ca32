/*
 * Reads this app's own version code and version name from the package manager; if the lookup
 * throws, they fall back to 0 and an empty string.
 */
package com.jalvinor.utils.app

import android.content.Context

object VersionUtils {

    @Suppress("DEPRECATION")
    fun getLocalVersion(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }
    }

    fun getLocalVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
