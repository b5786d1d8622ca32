/*
 * Holds the server's login reply: bind and register flags, the session token and whether binding a
 * mobile number is mandatory.
 */
package com.jalvinor.login.presenter.modle

import com.jalvinor.base.modle.BaseModle

class LoginModle : BaseModle(){
    var is_bind_mobile : Int = 0 //是否绑定手机号码
    var is_register : Int = 0
    var first_tyoe : Int = 0
    var token : String? = null
    var must_bind_mobile : Int = 0// 是否必绑定手机

}
