/*
 * Holds the Int fields type and activityType, both 0 by default, plus nullable content and url
 * strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class TitleModle : BaseModle() {
    var type: Int = 0
    var content: String? = null
    var url: String? = null
    var activityType: Int = 0
}
