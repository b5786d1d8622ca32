/*
 * Response model for contact data; qq is inherited from BaseModle, the rest is declared here and
 * read by CustomerContract.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/** qq comes from BaseModle. */
class CustomerModle : BaseModle() {
    var wc: String? = null
    var business: String? = null
    /**
     * Starts at 0 when nothing sets it, and is passed to the view as a plain Int.
     */
    var qqtype: Int = 0
    var wechat_url: String? = null
}
