package com.jalvinor.utils.app

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager

object MobileUtils {

    /**
     * The device id when the phone permission allows it, otherwise the ANDROID_ID; "" when neither
     * is available.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEI(context: Context): String {
        // A missing phone permission or a refused device id throws here and falls through to
        // ANDROID_ID.
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val id = tm?.deviceId
            if (!id.isNullOrEmpty()) return id
        } catch (e: Exception) {
        }
        return try {
            // A null ANDROID_ID becomes "", so the result is never null.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
