/*
 * Keeps the share type as an int in the private app_config preferences; BaseApplication loads it
 * at start.
 */
package com.jalvinor.base.helper

import android.content.Context

object SharedPreferenceHelper {

    private const val NAME = "app_config"
    private const val KEY_SHARE_TYPE = "share_type"

    fun setShareType(context: Context, type: Int) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SHARE_TYPE, type).apply()
    }

    fun getShareType(context: Context): Int {
        // Returns 1 until setShareType has stored a value.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(KEY_SHARE_TYPE, 1)
    }
}
