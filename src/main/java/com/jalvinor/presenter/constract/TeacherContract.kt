/*
 * Presenter and view contract for binding the user to another account by its id. boundTeacher
 * shows a loading state, calls ApiManager.boundTeacher on the io scheduler and, back on the main
 * thread, hides the loading state and reports success with the id and server message, or shows the
 * failure message.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface TeacherContract {

    interface TeacherView : BaseMvpView {
        /**
         * Echoes back the id that was sent, so the view need not remember which bind it started.
         */
        fun boundSuccess(first_id: String, msg: String?)
    }

    class TeacherPresenter(private val v: TeacherView) : BaseMvpPresenter(v) {

        /**
         * The id is sent as given, with no emptiness or format check here.
         */
        fun boundTeacher(first_id: String) {
            // The loading state is shown before the request, so it appears even if the response is
            // immediate.
            if (isViewAttached) {
                v.showLoading()
            }
            ApiManager.boundTeacher(first_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            // hideLoading comes first in both branches, so the loading state
                            // closes before the result or message is shown.
                            if (isViewAttached) {
                                v.hideLoading()
                                v.boundSuccess(first_id, o.msg)
                            }
                        }

                        // A failure shows only the message text; the error type is not passed to
                        // the view.
                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.hideLoading()
                                v.showMsg(msg)
                            }
                        }
                    })
        }
    }
}
