/*
 * Defines the loading, error and message callbacks a presenter can call on its view.
 */
package com.jalvinor.base.mvp

interface BaseMvpView {

    fun showLoading()

    fun showLoading(msg:String?)

    fun hideLoading()

    fun showErr(errorType:Int, msg:String?)

    fun showMsg(msg:String?)
}
