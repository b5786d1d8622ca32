/*
 * Gathers the user's DataBean with profit figures, income and invite counters, several describe_
 * texts, paired _type and _msg strings for activities, and the deposit list. Most values,
 * including first_user_id and the _type flags, are nullable strings. count_invite is the only Int
 * here and defaults to 0.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class UserJsonModle : BaseModle() {
    var data: DataBean? = null
    var first_user_id: String? = null
    var count_income: String? = null
    var count_invite: Int = 0
    var describe_zs: String? = null
    var describe_yk: String? = null
    var describe_ts: String? = null
    var describe_fc: String? = null
    var activity_type: String? = null
    var progress_type: String? = null
    var transmit_type: String? = null
    var pachira_macrocarpa_type: String? = null
    var progress_msg: String? = null
    var transmit_msg: String? = null
    var pachira_msg: String? = null
    /** recent withdrawals of all users (the withdraw ticker) */
    var deposit: MutableList<DepositBean>? = null

    class DataBean {
        var user_id: Int = 0
        var mobile: String? = null
        var wechat_nick_name: String? = null
        var head_avatar: String? = null
        var profit_total: String? = null
        var profit_balance: String? = null
    }

    /**
     * One deposit entry: the outer_name, avatar, amount and create_time of a withdrawal, each kept
     * as a nullable string.
     */
    class DepositBean {
        var outer_name: String? = null
        var head_avatar: String? = null
        var money: String? = null
        var create_time: String? = null
    }
}
