/*
 * Serializable, open base holding status, msg, code and qq, plus the constant 200.
 */
package com.jalvinor.base.modle

import java.io.Serializable

//接口返回最外层数据
open class BaseModle:Serializable {
    var status:Int = 0
    var msg:String? = null
    var code:Int = 0
    var qq:String? = null
    companion object {
        const val SUCCESS_CODE = 200
    }
}
