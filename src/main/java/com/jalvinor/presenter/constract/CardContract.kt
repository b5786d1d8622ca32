/*
 * Presenter and view contract for vouchers: listing them by type and claiming one by id. Both
 * requests run on the io scheduler and report back on the main thread, and each view call is
 * guarded by isViewAttached so a response that arrives after the view detaches is dropped.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.presenter.modle.bean.CardBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface CardContract {
    interface CardView : BaseMvpView {
        fun showData(modle: List<CardBean>?)
        /**
         * Called only after a claim succeeds, right after the server message has been shown.
         */
        fun callbackSuccess()
    }

    class CardPresenter(private val v: CardView) : BaseMvpPresenter(v) {

        // type: now, already, formerly or center
        fun my_voucher(type: String) {
            // The type string is passed straight to ApiManager.my_voucher without checks.
            ApiManager.my_voucher(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CardModle>() {
                    override fun onSuccess(o: CardModle) {
                        // A null list from the server reaches the view as null.
                        if (isViewAttached) v.showData(o.list)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        // List failures go to showErr with their error type, unlike claim
                        // failures, which only show text.
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        /**
         * A refused claim is only shown as a message, so the list stays on screen.
         */
        fun get_voucher(id: Int) {
            ApiManager.get_voucher(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(o: BaseModle) {
                        if (isViewAttached) {
                            // The server message is shown first, then callbackSuccess lets the
                            // view react to the completed claim.
                            v.showMsg(o.msg)
                            v.callbackSuccess()
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showMsg(msg)
                    }
                })
        }
    }
}
