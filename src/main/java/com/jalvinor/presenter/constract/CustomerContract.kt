/*
 * Presenter and view contract that loads customer-service contact data. requestCustomer fetches a
 * CustomerModle off the main thread, then, while the view is attached, unpacks its fields into one
 * callBackCustomer call; failures go to showErr.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.CustomerModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface CustomerContract {
    interface CustomerView : BaseMvpView {
        /**
         * Every key may be null except wechat_url, which the presenter always passes as a non-null
         * String.
         */
        fun callBackCustomer(qqKey: String?, wcKey: String?, businessKey: String?, qqtype: Int, wechat_url: String)
    }

    class CustomerPresenter(private val v: CustomerView) : BaseMvpPresenter(v) {

        fun requestCustomer() {
            ApiManager.getCustomer().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CustomerModle>() {
                    override fun onSuccess(o: CustomerModle) {
                        // qq is read from BaseModle; a null wechat_url becomes an empty string to
                        // fit the non-null parameter, while the other keys pass through nullable.
                        if (isViewAttached) v.callBackCustomer(o.qq, o.wc, o.business, o.qqtype, o.wechat_url ?: "")
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
