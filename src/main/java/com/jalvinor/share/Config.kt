/*
 * Holds the share target's package and app id, filled from SharePluginConfig by
 * checkIfNoneShowIntall; reading either before that call throws, and a missing entry gives empty
 * strings.
 */
package com.jalvinor.share

import com.jalvinor.share.constants.SharePluginConfig

object Config {
    /**
     * 所需分享的应用
     */
    lateinit var sharePkg: String
    lateinit var shareAppId: String

    fun checkIfNoneShowIntall(platform: String) {
        val bean = SharePluginConfig.getWcShareData(platform)
        if (null == bean) {

            sharePkg = ""
            shareAppId = ""
            return
        }
        sharePkg = bean.wc_key ?: ""
        shareAppId = bean.wc_value ?: ""

    }
}
