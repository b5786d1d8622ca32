/*
 * Presenter and view contract that loads a TransmitModle for display. transmit calls
 * ApiManager.transmit on the io scheduler, delivers on the main thread, and sends the model to
 * showData or the error to showErr, each only while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.TransmitModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface TransmitContract {

    /**
     * Receives the full model; failures come through BaseMvpView.showErr.
     */
    interface TransmitView : BaseMvpView {
        fun showData(modle: TransmitModle)
    }

    class TransmitPresenter(private val v: TransmitView) : BaseMvpPresenter(v) {

        /**
         * Each call makes a fresh request with no arguments and keeps no result in the presenter.
         */
        fun transmit() {
            ApiManager.transmit()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<TransmitModle>() {
                        override fun onSuccess(o: TransmitModle) {
                            // Dropped if the view has detached before the response arrives.
                            if (isViewAttached) {
                                v.showData(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            // Errors are dropped likewise, so a closed screen shows nothing.
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }
    }
}
