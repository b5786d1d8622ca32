/*
 * Carries the user's own entry in userinfo and the other entries in list. Both use the ListBean
 * shape, so user_id, avatar, nickname, mobile, profit_total and num are read the same way for
 * each, with amounts and counts kept as strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class SeniorityModle : BaseModle() {
    var userinfo: ListBean? = null
    var list: List<ListBean>? = null

    class ListBean {
        var user_id: Int = 0
        var head_avatar: String? = null
        var wechat_nick_name: String? = null
        var mobile: String? = null
        var profit_total: String? = null
        var num: String? = null
    }
}
