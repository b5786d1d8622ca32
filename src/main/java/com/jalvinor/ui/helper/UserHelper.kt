/*
 * Holds the current user's fields in one process-wide instance, built on first access to instances
 * with synchronized lazy initialisation.
 */
package com.jalvinor.ui.helper

import com.jalvinor.presenter.modle.UserJsonModle

class UserHelper private constructor(){
    var withDrawItem:List<UserJsonModle.DepositBean>?=null
    var masterid:String? = ""
    var mUserID:String =""
    var mUserName:String?=""
    var mUserHeader:String? = ""
    companion object {
        val instances:UserHelper by lazy (LazyThreadSafetyMode.SYNCHRONIZED){ UserHelper() }
    }
}
