/*
 * Carries a nullable list of PackBean records; RedPackdapter shows each one's title, create_time
 * and money.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PackageDetalModle : BaseModle() {
    var list: List<PackBean>? = null

    class PackBean {
        var title: String? = null
        var money: String? = null
        var create_time: String? = null
    }
}
