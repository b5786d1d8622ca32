/*
 * Holds a nullable list of IncomeBean withdrawal records, each with its type, status, amount and
 * times.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.IncomeBean

class WithDrawModle : BaseModle() {
    var list: List<IncomeBean>? = null
}
