/*
 * A BaseModle that adds two nullable strings, img_url and url.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class SetContentModle : BaseModle() {
    var img_url: String? = null
    var url: String? = null
}
