/*
 * A BaseModle whose only added field is the nullable explain string.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PublishModle : BaseModle() {
    var explain: String? = null
}
