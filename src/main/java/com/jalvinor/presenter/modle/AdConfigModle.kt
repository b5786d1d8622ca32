/*
 * Response model with a top-level type and a list of entries, each holding title, message, its own
 * type and url.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class AdConfigModle : BaseModle() {
    var type: Int = 0
    var list: MutableList<ListBean>? = null

    class ListBean {
        var title: String? = null
        var msg: String? = null
        /**
         * Separate from the outer type; each entry carries its own value.
         */
        var type: Int = 0
        var url: String? = null
    }
}
