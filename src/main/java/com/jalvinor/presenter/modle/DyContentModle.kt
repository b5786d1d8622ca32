/*
 * Response model wrapping one nullable data object that holds a content string.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class DyContentModle : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var content: String? = null
    }
}
