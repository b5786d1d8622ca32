/*
 * Presenter and view contract for the contest screen. megagame fetches a ContestModle on the io
 * scheduler, switches to the main thread, and hands the whole model to the view while the view is
 * attached, or sends the error type and message to showErr.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ContestModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ContestContract {
    interface ContestView : BaseMvpView {
        fun showData(modle: ContestModle)
    }

    class ContestPresenter(private val v: ContestView) : BaseMvpPresenter(v) {

        /**
         * Takes no arguments; the request carries no parameters from this presenter.
         */
        fun megagame() {
            ApiManager.megagame().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ContestModle>() {
                    override fun onSuccess(o: ContestModle) {
                        // The whole model is passed so the view can read counts, texts and the
                        // ranking list together.
                        if (isViewAttached) v.showData(o)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
