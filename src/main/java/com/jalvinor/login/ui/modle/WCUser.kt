package com.jalvinor.login.ui.modle

/**
 * {"openid":"xxxxxxxxxxxxxxxxx","nickname":"昵称","sex":1,"language":"zh_CN","city":"上海","province":"上海","country":"中国","headimgurl":"http://thirdwx.qlogo.cn/mmopen/xxxxxxxxxxxxxxxx/0","privilege":[],"unionid":" xxxxxxxxxxxxxxxxxxxxx"}
openid	普通用户的标识，对当前开发者帐号唯一
nickname	普通用户昵称
sex	普通用户性别，1为男性，2为女性
province	普通用户个人资料填写的省份
city	普通用户个人资料填写的城市
country	国家，如中国为CN
headimgurl	用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），用户没有头像时该项为空。若用户更换头像，原有头像URL将失效。
privilege	用户特权信息，json 数组，如微信沃卡用户为（chinaunicom）
unionid	用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的。
 */
class WCUser {
    var openid: String? = null
    //普通用户昵称
    var nickname: String? = null
    /**
     * 1 for male, 2 for female; stays 0 when the field is absent from the response.
     */
    var sex: Int = 0
    var language: String? = null
    var city: String? = null
    var province: String? = null
    var country: String? = null
    /**
     * Empty when the user has no avatar; the trailing number picks the square size, 0 meaning
     * 640x640.
     */
    var headimgurl: String? = null
    var unionid: String? = null
    var privilege: List<*>? = null
}
