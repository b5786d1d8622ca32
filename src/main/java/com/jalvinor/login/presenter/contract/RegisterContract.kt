/*
 * Runs registration and password reset, which both need an SMS code first. requestMobileCode shows
 * loading and, on success, starts a 60-second countdown held in mTimer. The countdown reports the
 * seconds left to the view and clears itself when it ends; closeTimer stops it early. doRegister
 * and resetPassword each send one LoginManager request on the io scheduler and handle the reply on
 * the main thread. They call callBackfinish on success or showErr on failure.
 */
package com.jalvinor.login.presenter.contract

import android.os.CountDownTimer

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RegisterContract {

    /**
     * callBackfinish is used for both a finished registration and a finished reset, so the call
     * alone does not say which one succeeded.
     */
    interface RegisterView : BaseMvpView {
        fun updataMobileCodeStatus(time:Long)
        fun endMobileCode()
        fun callBackfinish( )
    }

    class RegisterPresenter(private val v: RegisterView) : BaseMvpPresenter(v) {
        /**
         * Holds the running countdown, or null; while it is non-null, startTimer does nothing.
         */
        private var mTimer :CountDownTimer? = null

        /**
         * type is sent as its decimal string; the countdown starts only after the server accepts
         * the request.
         */
        fun requestMobileCode(mobile:String,type:Int){
            v.showLoading()
            LoginManager.requestMobileCode(mobile,type.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onError(errorType: Int, msg: String?) {
                        v.hideLoading()
                        LogUtlis.e("验证码获取失败 : $msg")
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                    override fun onSuccess(o: BaseModle) {
                        v.hideLoading()
                        startTimer()

                    }
                })
        }

        /**
         * All four values are passed through unchanged, is_gymnasiums included; no loading
         * indicator is shown and nothing is stored on success.
         */
        fun doRegister(mobile:String,code:String,password:String ,is_gymnasiums:String ){
            LoginManager.doRegister(mobile,code,password,is_gymnasiums)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onError(errorType: Int, msg: String?) {
                        LogUtlis.e("注册失败：$msg")
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                    override fun onSuccess(o: BaseModle) {
                        LogUtlis.d("注册成功")
                        if (isViewAttached) v.callBackfinish()
                    }
                })
        }

        /**
         * Sends the new password with the code to LoginManager.retrievePassword; success only
         * reports back to the view and does not log in.
         */
        fun resetPassword(mobile:String,code:String,password:String ){
            LoginManager.retrievePassword(mobile, code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onError(errorType: Int, msg: String?) {
                        LogUtlis.e("找回密码失败：$msg")
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                    override fun onSuccess(o: BaseModle) {
                        LogUtlis.d("找回密码成功")
                        if (isViewAttached) v.callBackfinish()
                    }
                })
        }

        // 60 second countdown before a new verification code can be requested
        private fun startTimer(){
            // Returns early while a countdown runs, so repeated successful code requests do not
            // restart it.
            if (mTimer != null)return
            // Counts 60,000 ms in 1,000 ms steps; it is created in onSuccess on the main thread,
            // so its callbacks arrive there too.
            mTimer = object : CountDownTimer(60000,1000){
                override fun onFinish() {
                    LogUtlis.e("倒计时结束")
                    if (isViewAttached){
                        v.endMobileCode()
                    }
                    // Clearing mTimer here lets a later code request start a new countdown.
                    closeTimer()
                }

                override fun onTick(millisUntilFinished: Long) {
                    LogUtlis.e("手机验证倒计时: $millisUntilFinished")
                    if (isViewAttached){
                        // Integer division drops the remainder, so 42,700 ms left is shown as 42.
                        v.updataMobileCodeStatus(millisUntilFinished/1000)
                    }
                }
            }
            mTimer?.start()
        }

        /**
         * Cancels any running countdown and clears the field; it does nothing when no timer
         * exists.
         */
        fun closeTimer(){
            if (mTimer != null){
                mTimer?.cancel()
                mTimer = null
            }
        }

    }

}
