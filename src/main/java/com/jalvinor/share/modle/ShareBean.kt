package com.jalvinor.share.modle

import java.io.Serializable

/** What to share: platform is "wechat_friend" (chat) or "wechat_moments" (timeline). */
class ShareBean : Serializable {
    /**
     * A null platform reaches the plugin lookup as an empty string.
     */
    var platform: String? = null
    var shareTitle: String? = null
    var shareDescribe: String? = null
    var shareLogo: String? = null
    var shareLink: String? = null
    var friendUrl: String? = null
    var shareSort: String? = null
    var shareType: Int = 0
    var shareFriendType: Int = 0
}
