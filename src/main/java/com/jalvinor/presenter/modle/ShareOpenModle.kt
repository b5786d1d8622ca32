/*
 * Two Int fields, data and share_type, each starting at 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ShareOpenModle : BaseModle() {
    var data: Int = 0
    var share_type: Int = 0
}
