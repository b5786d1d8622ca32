/*
 * Wraps a single ShareDataBean with the title, description, picture, url and friend_url for a
 * share. Its nested AppBean gives the key and package of the app to share through.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ShareModle : BaseModle() {
    var share_data: ShareDataBean? = null

    class ShareDataBean {
        var title: String? = null
        var content_describe: String? = null
        var share_picture: String? = null
        var url: String? = null
        var friend_url: String? = null
        /**
         * sort starts as the empty string rather than null, unlike the other fields here, so
         * reading it never gives null.
         */
        var sort: String = ""
        var app: AppBean? = null
    }

    class AppBean {
        var shareAppKey: String? = null
        var shareAppPackAge: String? = null
    }
}
