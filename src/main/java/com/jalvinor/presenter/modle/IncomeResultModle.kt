/*
 * Response model with two nullable strings, url and content.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class IncomeResultModle : BaseModle() {
    var url: String? = null
    var content: String? = null
}
