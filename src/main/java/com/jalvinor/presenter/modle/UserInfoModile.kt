/*
 * Wraps one DataBean with the user's id, mobile, avatar, gender code, province and city names and
 * first_user_id. Its Int fields read 0 until they are set, and its strings read null.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class UserInfoModile : BaseModle() {
    var data: DataBean? = null

    class DataBean {
        var user_id: Int = 0
        var mobile: String? = null
        var head_avatar: String? = null
        var gender: Int = 0
        var province_name: String? = null
        var city_name: String? = null
        var first_user_id: Int = 0
    }
}
