/*
 * Runs password login: login sends the mobile number and password through LoginManager.doLogin on
 * the io scheduler and handles the reply on the main thread. On success it stores the token and
 * credentials through saveUser, tells the view, and posts a login success event on RxBus.
 */
package com.jalvinor.login.presenter.contract

import android.annotation.SuppressLint

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.utils.rx.RxBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface LoginContract {

    interface LoginView : BaseMvpView {
        fun callBackLogin( msg:String? )
    }

    class LoginPresenter(private val v: LoginView) : BaseMvpPresenter(v) {
        /**
         * The password goes where BindPhonePresenter passes the SMS code, and no loading indicator
         * is shown.
         */
        fun login(mobile:String,password:String){
            LoginManager.doLogin(mobile,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LoginModle>() {
                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                    override fun onSuccess(o: LoginModle) {
                        // Saving comes first, so GlobalConfig.login_ToKen is already set when
                        // callBackLogin runs; the preference writes finish later on the io thread.
                        saveUser(mobile,password,o.token)
                        if (isViewAttached) v.callBackLogin(o.msg)
                        RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))
                    }
                })
        }

        @SuppressLint("CheckResult")
        fun saveUser(phone:String,password:String,token:String? ){
            // The in-memory token is set at once, with null mapped to an empty string, while the
            // preference receives the raw nullable token.
            GlobalConfig.login_ToKen = token ?: ""
            // persist the credentials off the main thread
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe {
                    // The single item from just runs this block once, and its value is unused.
                    LoginSharedPreference.setLoginMobile(phone)
                    LoginSharedPreference.setLoginPassword(password)
                    LoginSharedPreference.setLoginToken(token)
                }
        }

    }

}
