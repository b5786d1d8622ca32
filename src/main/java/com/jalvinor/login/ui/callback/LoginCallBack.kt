/*
 * Told how a login ended: loginSuccess or loginCancle.
 */
package com.jalvinor.login.ui.callback

interface LoginCallBack {

    fun loginSuccess()

    fun loginCancle()
}
