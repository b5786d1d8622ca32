/*
 * Response model for the invite screen: share info, shareType, links, a message template, three
 * profit figures as text, and an Int count held in list.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class InviteModle : BaseModle() {
    var share: ShareInfoBean? = null
    /**
     * Integer that starts at 0, alongside the nullable share object.
     */
    var shareType: Int = 0
    var url: String? = null
    var friend_url: String? = null
    var template_msg: String? = null
    /**
     * Profit figures are strings, so the view shows them as received without number parsing.
     */
    var yesterday_appreciate_profit: String? = null
    var today_appreciate_profit: String? = null
    var total_appreciate_profit: String? = null
    /** number of apprentices */
    var list: Int = 0

    /**
     * Share details: title, description and picture, all nullable.
     */
    class ShareInfoBean {
        var title: String? = null
        var content_describe: String? = null
        var share_picture: String? = null
    }
}
