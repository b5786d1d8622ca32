/*
 * Response model for income records: a summary block in money and a list of entries in data, both
 * nullable.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class IncomeRecordModle : BaseModle() {
    var money: MoneyBean? = null
    var data: List<DataBean>? = null

    /**
     * Holds the three totals as strings, shown by the header callback in RevenueContract.
     */
    class MoneyBean {
        var profit_recruit: String? = null
        var profit_share: String? = null
        var profit_total: String? = null
    }

    /**
     * One record row: title, money and create_time, all nullable strings.
     */
    class DataBean {
        var title: String? = null
        var money: String? = null
        var create_time: String? = null
    }
}
