/*
 * Holds a money total and PacketBean entries; RiceTreeActivity turns each entry into a view that
 * claims its pack_id.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PacketModle : BaseModle() {
    var money: String? = null
    var list: List<PacketBean>? = null

    class PacketBean {
        var pack_id: Int = 0
        var title: String? = null
    }
}
