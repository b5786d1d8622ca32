/*
 * Backed by the private login preferences opened through BaseApplication.context, so it works only
 * after BaseApplication.onCreate, which also reads the token into GlobalConfig.
 */
package com.jalvinor.login.presenter

import android.content.Context
import android.content.SharedPreferences
import com.jalvinor.base.BaseApplication

/** The saved login: token, mobile and password; a missing value reads as "". */
object LoginSharedPreference {

    private const val KEY_TOKEN = "login_token"
    private const val KEY_MOBILE = "login_mobile"
    private const val KEY_PASSWORD = "login_password"

    private fun prefs(): SharedPreferences = BaseApplication.context.getSharedPreferences("login", Context.MODE_PRIVATE)

    /**
     * A stored value is never null, since the setters write "" for null; the ?: only satisfies the
     * platform type.
     */
    fun getLoginToken(): String = prefs().getString(KEY_TOKEN, "") ?: ""

    fun setLoginToken(token: String?) {
        // apply writes to disk in the background; GlobalConfig.login_ToKen is not updated here.
        prefs().edit().putString(KEY_TOKEN, token ?: "").apply()
    }

    fun getLoginMobile(): String = prefs().getString(KEY_MOBILE, "") ?: ""

    fun setLoginMobile(mobile: String?) {
        prefs().edit().putString(KEY_MOBILE, mobile ?: "").apply()
    }

    fun getLoginPassword(): String = prefs().getString(KEY_PASSWORD, "") ?: ""

    fun setLoginPassword(password: String?) {
        prefs().edit().putString(KEY_PASSWORD, password ?: "").apply()
    }
}
