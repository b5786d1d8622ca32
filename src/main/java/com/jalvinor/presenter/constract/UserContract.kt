/*
 * Defines the user screen's view callbacks and a presenter that loads user info and drives a
 * binding check through ApiManager. getUserInfo and getBindWC use BaseObserver, which delivers
 * results to onSuccess and onError. doBindWc uses a plain Observer and reads the response status
 * and code itself. getBindWC stores a default amount and type in the money and type fields, which
 * doBindWc then sends. Calling doBindWc before any successful getBindWC therefore sends 0 and 0.
 * Every view call is guarded by isViewAttached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeResultModle
import com.jalvinor.presenter.modle.UserInfoModile
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface UserContract {

    interface UserView : BaseMvpView {
        fun showData(bean: UserInfoModile.DataBean?)
        fun gotoBindWC(msg: String?, url: String?, content: String?)
        fun callBackBindWc(bindStatus: Boolean)
    }

    class UserPresenter(private val v: UserView) : BaseMvpPresenter(v) {

        fun getUserInfo() {
            ApiManager.userInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<UserInfoModile>() {

                        override fun onSuccess(o: UserInfoModile) {
                            if (isViewAttached) {
                                v.showData(o.data)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /**
         * Amount and type that doBindWc sends; both start at 0 and change only in getBindWC's
         * onSuccess.
         */
        private var money: Int=0
        private var type: Int=0

        fun getBindWC() {
            ApiManager.money_view()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<IncomeModle>() {

                        override fun onSuccess(o: IncomeModle) {
                            if (isViewAttached) {
                                // A wechat_subscribe of 0 reports false; any other value, e.g. 1,
                                // reports true.
                                v.callBackBindWc(o.wechat_subscribe != 0)
                            }
                            // The first entries of typelist and list are taken as defaults; a null
                            // or empty list keeps the earlier values.
                            money = o.typelist?.firstOrNull() ?: money
                            type = o.list?.firstOrNull()?.value ?: type
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        fun doBindWc() {
            // Sends the last stored money and type with 0 as the third argument, so the outcome
            // depends on getBindWC having run first.
            ApiManager.money(money, type, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<IncomeResultModle> {

                        override fun onNext(bean: IncomeResultModle) {
                            // Only status -100 with code 10045 sends the user to binding; every
                            // other response is ignored, and a transport error shows the network error.
                            if (bean.status == -100) {
                                if (bean.code == 10045) {
                                    if (isViewAttached) {
                                        v.gotoBindWC(bean.msg, bean.url, bean.content)
                                    }
                                }
                                // The return ends handling for every -100 status, so for example
                                // status -100 with code 10001 triggers no callback at all.
                                return
                            }
                        }

                        // Only transport failures land here; the view gets BaseObserver.NET_ERROR
                        // with a fixed message instead of any server text.
                        override fun onError(e: Throwable) {
                            if (isViewAttached) {
                                v.showErr(BaseObserver.NET_ERROR, "网络异常，请稍后重试")
                            }
                        }

                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                    })
        }
    }

}
