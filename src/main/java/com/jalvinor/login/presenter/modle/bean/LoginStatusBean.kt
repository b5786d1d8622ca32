/*
 * A status event sent over RxBus, where the constant codes tell subscribers about a login success,
 * a cancel, a logout or a WeChat login.
 */
package com.jalvinor.login.presenter.modle.bean

class LoginStatusBean(private val code:Int) {

    var mCode:Int = 0

    init {
        this.mCode = this.code
    }

    companion object {
        //登录码
        const val Login_Success_Code :Int = 1
        const val Login_Success_Cancle :Int = 2  //登录取消
        const val Logout_Success_Code :Int = 3
        const val wcLogin_Success_Code : Int = 4  //微信登录通知码
    }

}
