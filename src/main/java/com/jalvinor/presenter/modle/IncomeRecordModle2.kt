/*
 * Response model for daily income detail: two totals as strings and a nullable list of per-day
 * rows.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class IncomeRecordModle2 : BaseModle() {
    var share_all: String? = null
    var count_all: String? = null
    var list: List<ListBean>? = null

    /**
     * One row per time entry, with share and count kept as strings.
     */
    class ListBean {
        var time: String? = null
        var share: String? = null
        var count: String? = null
    }
}
