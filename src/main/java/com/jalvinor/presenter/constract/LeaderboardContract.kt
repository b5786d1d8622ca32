/*
 * Presenter and view contract for a ranking screen. requestData asks ApiManager.seniority for one
 * ranking type on the io scheduler, then on the main thread hands the SeniorityModle to the view,
 * or the error to showErr, only while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.SeniorityModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface LeaderboardContract {
    interface LeaderboardView : BaseMvpView {
        fun showData(modle: SeniorityModle)
    }

    class LeaderboardPresenter(private val v: LeaderboardView) : BaseMvpPresenter(v) {

        // type: income or gymnasiums
        fun requestData(type: String) {
            // The type string goes to the server unchecked; a value outside the two noted above is
            // not rejected here.
            ApiManager.seniority(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<SeniorityModle>() {
                    override fun onSuccess(o: SeniorityModle) {
                        // Each call replaces what the view shows with the newly returned model.
                        if (isViewAttached) v.showData(o)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
