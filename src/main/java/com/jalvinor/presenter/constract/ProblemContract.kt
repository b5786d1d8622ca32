/*
 * Presenter and view contract for a list of UserItemBean entries chosen by a numeric type.
 * dynamics requests the list on the io scheduler, observes it on the main thread, and passes it,
 * possibly null, to the view, or the error to showErr, only while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.presenter.modle.bean.UserItemBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ProblemContract {
    interface ProblemView : BaseMvpView {
        fun showData(list: List<UserItemBean>?)
    }

    class ProblemPresenter(private val v: ProblemView) : BaseMvpPresenter(v) {

        // type 1: help guide, 2: invite explanation
        fun dynamics(type: Int) {
            // The type is forwarded unchecked; values other than 1 and 2 still go to the server.
            ApiManager.dynamics(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<DynamicsModle>() {
                    override fun onSuccess(o: DynamicsModle) {
                        // The list is not defaulted, so the view gets null when the server sends
                        // none.
                        if (isViewAttached) v.showData(o.list)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
