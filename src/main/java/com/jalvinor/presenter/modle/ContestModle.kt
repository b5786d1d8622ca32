/*
 * Response model for the contest screen: two integer counts, my_nun as text, explanation strings,
 * and a ranking list of user id, avatar, count and money.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ContestModle : BaseModle() {
    var invite_nun: Int = 0
    var valid_nun: Int = 0
    /**
     * Unlike the two Int counts above, my_nun is a nullable String.
     */
    var my_nun: String? = null
    var activity_explain: String? = null
    var activity_bottom: String? = null
    var list: List<ListBean>? = null

    class ListBean {
        var user_id: Int = 0
        var head_avatar: String? = null
        var num: Int = 0
        var money: String? = null
    }
}
