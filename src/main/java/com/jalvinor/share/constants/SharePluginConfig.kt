package com.jalvinor.share.constants

import android.content.Context
import com.jalvinor.share.modle.WCShareBean

/**
 * Share settings: shareType 2 shares straight through WeChat, any other type through an installed
 * share plugin. The plain fields serve moments shares, the _qun fields chat ("wechat_friend") shares.
 */
object SharePluginConfig {

    /**
     * Starts at 1, so sharing goes through a plugin until this is set to 2.
     */
    var shareType = 1

    var wcShareBean: WCShareBean? = null
    var downloadUrl: String? = ""
    var shareName: String? = ""

    var wcShareBean_qun: WCShareBean? = null
    var downloadUrl_qun: String? = ""
    var shareName_qun: String? = ""

    var appPackageName: String? = ""
    var appClassName: String? = ""

    /**
     * getPackageInfo throws when the package is not installed, and that throw becomes false. Flags
     * 0 asks for no extra package data.
     */
    fun isPageAvilible(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** The plugin for the platform: the _qun one for "wechat_friend", the plain one otherwise. */
    fun getWcShareData(platform: String): WCShareBean? {
        return if (platform == "wechat_friend") wcShareBean_qun else wcShareBean
    }
}
