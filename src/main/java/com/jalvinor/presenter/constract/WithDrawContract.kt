/*
 * Defines the withdrawal screen's view callbacks and a presenter that loads withdrawal data,
 * submits a withdrawal and fetches a master id for the view. money_view and doWithDraw show a
 * loading state before their request and hide it in each callback they handle; getUserInfo shows
 * none. doWithDraw uses a plain Observer and branches on status and code: -100 leads to an error
 * or a binding prompt, and 200 leads to success. All requests run on the io scheduler, are
 * observed on the main thread, and reach the view only while isViewAttached holds.
 */
package com.jalvinor.presenter.constract

import android.annotation.SuppressLint
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeModle
import com.jalvinor.presenter.modle.IncomeResultModle
import com.jalvinor.presenter.modle.UserJsonModle
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

interface WithDrawContract {

    interface WithDrawView : BaseMvpView {
        fun showData(modle: IncomeModle)
        fun showWithDrawError(msg: String?)
        fun showWithdDrawSuccess(msg: String?)
        fun gotoBindWC(msg: String?, url: String?, content: String?)
        fun callBackmasterid(msg: String?)
    }

    class WithDrawPresenter(private val v: WithDrawView) : BaseMvpPresenter(v) {

        /**
         * showLoading runs before subscribing so the indicator is up while the request is in
         * flight; both callbacks hide it again, but only if the view is still attached.
         */
        fun money_view() {
            if (isViewAttached) {
                v.showLoading()
            }
            ApiManager.money_view()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<IncomeModle>() {

                        override fun onSuccess(o: IncomeModle) {
                            if (isViewAttached) {
                                // Hands over the whole IncomeModle, whereas UserContract keeps
                                // only the first typelist and list entries.
                                v.showData(o)
                                v.hideLoading()
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                                v.hideLoading()
                            }
                        }
                    })
        }

        /**
         * money, type and my_voucherid are passed to ApiManager.money unchanged and in that order.
         */
        fun doWithDraw(money: Int, type: Int, my_voucherid: Int) {
            if (isViewAttached) {
                v.showLoading()
            }
            ApiManager.money(money, type, my_voucherid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<IncomeResultModle> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(bean: IncomeResultModle) {
                            // Loading is hidden before any branching, so it clears for every
                            // status, including ones that reach no other callback.
                            if (isViewAttached) {
                                v.hideLoading()
                            }
                            // For status -100, code 10045 opens the binding prompt with the
                            // server's msg, url and content; any other code, e.g. 10001, shows msg
                            // as a withdrawal error.
                            if (bean.status==-100){
                                if (bean.code !=10045){
                                    if (isViewAttached) {
                                        v.showWithDrawError(bean.msg)
                                    }
                                }else{
                                    if (isViewAttached) {
                                        v.gotoBindWC(bean.msg,bean.url,bean.content)
                                    }
                                }
                                return
                            }
                            // Only 200 counts as success; a status such as 500 hides loading and
                            // shows nothing else.
                            if (bean.status==200) {
                                if (isViewAttached) {
                                    v.showWithdDrawSuccess(bean.msg)
                                }

                            }
                        }

                        // Transport failures clear the loading state and show the network error.
                        override fun onError(e: Throwable) {
                            if (isViewAttached) {
                                v.hideLoading()
                                v.showErr(BaseObserver.NET_ERROR, "网络异常，请稍后重试")
                            }
                        }

                    })
        }

        /**
         * CheckResult is suppressed because the value returned by subscribe is not kept.
         */
        @SuppressLint("CheckResult")
        fun getUserInfo() {
            ApiManager.index()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<UserJsonModle>() {

                        override fun onSuccess(o: UserJsonModle) {
                            if (isViewAttached) {
                                // Only first_user_id from the index response reaches the view,
                                // through callBackmasterid.
                                v.callBackmasterid(o.first_user_id)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }
    }

}
