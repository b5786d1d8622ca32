/*
 * One withdrawal record. withdraw_type and withdraw_status are Int codes that default to 0, and
 * fail_reason is a nullable string.
 */
package com.jalvinor.presenter.modle.bean

class IncomeBean {
    var withdraw_type: Int = 0
    var withdraw_status: Int = 0
    var money: String? = null
    var create_time: String? = null
    var update_time: String? = null
    var fail_reason: String? = null
}
