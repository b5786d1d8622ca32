package com.jalvinor.login.ui.modle

/**
 * access_token	网页授权接口调用凭证,注意：此access_token与基础支持的access_token不同
expires_in	access_token接口调用凭证超时时间，单位（秒）
refresh_token	用户刷新access_token
openid	授权用户唯一标识
scope	用户授权的作用域，使用逗号（,）分隔
unionid	用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的。
errcode	错误码
 */
class WCModle {

    //网页授权接口调用
    var access_token: String? = null
    //access_token接口调用凭证超时时间
    var expires_in: Int = 0
    //用户刷新access_token
    var refresh_token: String? = null
    //	授权用户唯一标识
    var openid: String? = null
    //用户授权的作用域，使用逗号（,）分隔
    var scope: String? = null
    //用户统一标识
    var unionid: String? = null
    //错误码
    var errcode: Int = 0
}
