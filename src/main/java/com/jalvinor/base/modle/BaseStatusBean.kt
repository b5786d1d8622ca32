/*
 * Pairs an integer code with a message title; the companion constants are code values that callers
 * can pass in.
 */
package com.jalvinor.base.modle

class BaseStatusBean {

    var msg:String? = ""

    constructor(code:Int,msgTitle:String?){
        mCode = code
        msg = msgTitle
    }

    /**
     * Set to 0 before the constructor body runs, so the constructor's value always replaces it.
     */
    var mCode = 0

    companion object {
        const val Click_Article = 1000
        const val Login_No_Code = 10002
        const val Login_No_Number= 10012
        const val Number_exit_Code = 30001
        const val share_Code = 80001
    }

}
