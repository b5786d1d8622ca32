/*
 * Response model for an income screen: type and amount lists, balances as Double, a total as text,
 * and two integer flags.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** msg (HTML notes) comes from BaseModle. */
class IncomeModle : BaseModle() {
    var typelist: List<Int>? = null
    var list: List<ListBean>? = null
    /**
     * profit_balance and all_money are Doubles starting at 0.0, while profit_total is text.
     */
    var profit_balance: Double = 0.0
    var all_money: Double = 0.0
    var profit_total: String? = null
    var wechat_subscribe: Int = 0
    /**
     * Starts at 1, unlike the other integer fields, which start at 0.
     */
    var need_code: Int = 1

    class ListBean {
        var value: Int = 0
    }
}
