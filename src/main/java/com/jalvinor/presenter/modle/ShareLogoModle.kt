/*
 * Holds a nullable list of ListBean entries. Each entry names an app by shareAppKey,
 * shareAppPackAge, appName and downloadUrl, and every field is a nullable string.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ShareLogoModle : BaseModle() {
    var list: List<ListBean>? = null

    class ListBean {
        var shareAppKey: String? = null
        var shareAppPackAge: String? = null
        var appName: String? = null
        var downloadUrl: String? = null
    }
}
