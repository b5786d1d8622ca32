/*
 * Holds app-wide settings as mutable fields of one object; values start empty, zero, null or fixed
 * defaults, and other code assigns and reads them directly, without synchronization.
 */
package com.jalvinor.base.config

import android.graphics.Typeface

object GlobalConfig {
    var BASE_URL = ""
    var BASE_URL_1 = ""
    var DES_KEY = ""
    var login_ToKen = ""
    var appName = ""
    var AppAuthorities = ""
    var appLogoID = 0
    var CHANNEL_KEY = 0
    var fontFace: Typeface? = null
    var fontFace2: Typeface? = null

    var incomeGuide = false
    var wc_bind = 0;
    var vedioType = 0;
    var to_lead = 0;
    /**
     * Kept as text, so readers must parse it.
     */
    var articlePrice = "0.2"
    var cashCoupon = true
    //微信配置
    var WC_APPID: String = "YOUR_WECHAT_APP_ID"
    var WC_AppSecret: String = "YOUR_WECHAT_APP_SECRET"
    var WC_API_URL = ""
}
