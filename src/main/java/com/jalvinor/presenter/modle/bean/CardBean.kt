/*
 * Card data: an Int v_id plus nullable ico, title, content and expire_time strings.
 */
package com.jalvinor.presenter.modle.bean

class CardBean {
    var v_id: Int = 0
    var ico: String? = null
    var title: String? = null
    var content: String? = null
    var expire_time: String? = null
}
