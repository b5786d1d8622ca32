/*
 * TransmitActivity shows transmit_num, money (shown as 0.0 when null) and the activity_explain
 * HTML from this model.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class TransmitModle : BaseModle() {
    var transmit_num: Int = 0
    var money: String? = null
    var activity_explain: String? = null
}
