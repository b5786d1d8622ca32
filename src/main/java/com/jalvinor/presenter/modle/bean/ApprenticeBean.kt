/*
 * Mutable data holder for an apprentice bonus record, with a nested type for each progress step.
 * Every field starts at 0 or null, so callers must handle null strings and a null grant_progress
 * list.
 */
package com.jalvinor.presenter.modle.bean

class ApprenticeBean {
    /**
     * user_id : 9
     * bonus_grant : 2
     * bonus_amount : 80.00
     * profit_total : 520.00
     * full_type : 2
     * grant_progress : [{"desc":"成为徒弟并完成任务","grant_status":0,"grant_status_name":"待完成","money":"50.00"},{"desc":"徒弟一人达到设定金额","grant_status":1,"grant_status_name":"已完成","money":"200.00"},{"desc":"徒弟累计消费金额达到","grant_status":1,"grant_status_name":"已完成","money":"1.00"},{"desc":"徒弟累计消费金额达到","grant_status":0,"grant_status_name":"待完成","money":"2.00"}]
     */

    var user_id: Int = 0
    var bonus_grant: String? = null
    /**
     * Money values are strings, so a value like 80.00 keeps its two decimals instead of becoming a
     * number.
     */
    var bonus_amount: String? = null
    var mobile: String? = null
    var head_avatar: String? = null
    var profit_total: String? = null
    var full_type: Int = 0
    var grant_progress: List<GrantProgressBean>? = null

    class GrantProgressBean {
        /**
         * desc : 成为徒弟并完成任务
         * grant_status : 0
         * grant_status_name : 待完成
         * money : 50.00
         */

        var desc: String? = null
        var grant_status: Int = 0
        var grant_status_name: String? = null
        var money: String? = null
    }
}
