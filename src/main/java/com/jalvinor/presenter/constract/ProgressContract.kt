/*
 * Presenter and view contract that loads progress data for display. progress calls
 * ApiManager.progress on the io scheduler, switches to the main thread, and gives the
 * ProgressArtiveModle to showData, or the error type and message to showErr, in each case only
 * while the view is still attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ProgressArtiveModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ProgressContract {

    /**
     * One callback for the whole model; errors come through BaseMvpView.showErr.
     */
    interface ProgressView : BaseMvpView {
        fun showData(modle: ProgressArtiveModle)
    }

    class ProgressPresenter(private val v: ProgressView) : BaseMvpPresenter(v) {

        /**
         * Each call starts a new request; earlier ones are not cancelled by this method.
         */
        fun progress() {
            ApiManager.progress()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ProgressArtiveModle>() {
                        override fun onSuccess(o: ProgressArtiveModle) {
                            if (isViewAttached) {
                                // Skipped when the view has detached, so a late response does not
                                // touch a closed screen.
                                v.showData(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                // Errors are also dropped after detachment, so no message appears
                                // for a screen that is gone.
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }
    }
}
