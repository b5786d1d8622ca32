// Stand-in for Umeng socialize (not served by any registry here): a sign-in/share service, so this only keeps the values it is given.
package com.umeng.socialize

import android.content.Context

object Config {
    @JvmField
    var DEBUG = false
}

object PlatformConfig {
    var weixinAppId: String? = null
    var weixinSecret: String? = null

    fun setWeixin(appId: String?, appSecret: String?) {
        weixinAppId = appId
        weixinSecret = appSecret
    }
}

class UMShareAPI private constructor(val context: Context) {
    companion object {
        /**
         * Returns a new instance on every call, unlike Umeng's single shared instance.
         */
        @JvmStatic
        fun get(context: Context): UMShareAPI = UMShareAPI(context.applicationContext ?: context)
    }
}
