/*
 * Runs the screen that requests an SMS code and then either logs in with it or binds a phone
 * number. Each request shows loading, runs the LoginManager call on the io scheduler and gets the
 * reply on the main thread through a BaseObserver. A successful code request starts one countdown,
 * kept in mTimer, that reports the seconds left to the view and clears itself when done.
 * closeTimer stops the countdown early.
 */
package com.jalvinor.login.presenter.contract

import android.os.CountDownTimer

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface  BindPhoneContract {

    /**
     * The presenter drives these callbacks: updataMobileCodeStatus gets whole seconds left,
     * endMobileCode fires when the countdown ends, and callBackFinish signals a successful login
     * or binding.
     */
    interface BindPhoneView : BaseMvpView{
        fun updataMobileCodeStatus(time:Long)
        fun endMobileCode()
        fun callBackFinish( )
    }

    class BindPhonePresenter(private val v: BindPhoneView) : BaseMvpPresenter(v) {
        /**
         * Holds the running countdown, or null; while it is non-null, no other countdown can
         * start.
         */
        private var mTimer :CountDownTimer? = null

        /**
         * type is sent as its decimal string, so 2 becomes "2"; the countdown starts only after
         * the server accepts the request.
         */
        fun requestMobileCode(mobile:String,type:Int){
            v.showLoading()
            LoginManager.requestMobileCode(mobile,type.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onError(errorType: Int,  msg: String?) {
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

        fun doLogin(mobile:String,code:String){
            v.showLoading()
            LoginManager.doLogin(mobile,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LoginModle>() {
                    override fun onError(errorType: Int, msg: String?) {
                        v.hideLoading()
                        LogUtlis.e("登陆失败 : $msg")
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                    override fun onSuccess(o: LoginModle) {
                        // A null token is stored as an empty string, and the same value is written
                        // to LoginSharedPreference.
                        GlobalConfig.login_ToKen = o.token ?: ""
                        LoginSharedPreference.setLoginToken(GlobalConfig.login_ToKen)
                        // The success event is posted even when the view is detached, so RxBus
                        // subscribers still hear of the login.
                        RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))
                        if (isViewAttached){
                            v.showMsg(o.msg)
                            v.hideLoading()
                            v.callBackFinish()
                        }


                    }
                })
        }

        /**
         * Unlike doLogin, a successful binding stores no token and posts no RxBus event.
         */
        fun bind_mobile(mobile:String,code:String){
            v.showLoading()
            LoginManager.bind_mobile(mobile,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onError(errorType: Int, msg: String?) {
                        v.hideLoading()
                        LogUtlis.e("绑定手机号失败失败 : $msg")
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                    override fun onSuccess(o: BaseModle) {
                        if (isViewAttached){
                            v.showMsg(o.msg)
                            v.hideLoading()
                            v.callBackFinish()
                        }
                    }
                })
        }

        // 60 second countdown before a new verification code can be requested
        private fun startTimer(){
            // Returns early while a countdown runs, so a second successful code request neither
            // restarts nor duplicates it.
            if (mTimer != null)return
            // Counts 60,000 ms in 1,000 ms steps; it is created in onSuccess on the main thread,
            // so its callbacks arrive there too.
            mTimer = object : CountDownTimer(60000,1000){
                override fun onFinish() {
                    LogUtlis.e("倒计时结束")
                    if (isViewAttached){
                       v.endMobileCode()
                    }
                    // Clearing mTimer lets the next successful code request start a fresh
                    // countdown.
                    closeTimer()
                }

                override fun onTick(millisUntilFinished: Long) {
                    LogUtlis.e("手机验证倒计时: $millisUntilFinished")
                    if (isViewAttached){
                        // Integer division drops the remainder, so 59,800 ms left is shown as 59.
                        v.updataMobileCodeStatus(millisUntilFinished/1000)
                    }
                }
            }
            mTimer?.start()
        }

        /**
         * Cancels any running countdown and clears the field; it does nothing when no timer
         * exists, so it can be called more than once.
         */
        fun closeTimer(){
            if (mTimer != null){
                mTimer?.cancel()
                mTimer = null
            }
        }

    }

}
