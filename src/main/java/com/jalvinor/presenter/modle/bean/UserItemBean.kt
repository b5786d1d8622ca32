/*
 * A plain row with an Int id and nullable title and content strings.
 */
package com.jalvinor.presenter.modle.bean

class UserItemBean {
    var id: Int = 0
    var title: String? = null
    var content: String? = null
}
