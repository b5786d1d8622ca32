/*
 * The result of claiming a packet; RiceTreeActivity puts its money into the success message.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PacketResultModle : BaseModle() {
    var money: String? = null
}
