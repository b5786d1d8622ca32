/*
 * Presenter and view contract for the invite screen. invite requests an InviteModle on the io
 * scheduler, observes it on the main thread, and passes the full model to showInvite, or the error
 * to showErr, only while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.InviteModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface InviteContract {
    interface InviteView : BaseMvpView {
        fun showInvite(modle: InviteModle)
    }

    class InvitePresenter(private val v: InviteView) : BaseMvpPresenter(v) {

        /**
         * No parameters are sent from here; the server decides the share data.
         */
        fun invite() {
            ApiManager.invite().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InviteModle>() {
                    override fun onSuccess(o: InviteModle) {
                        // The whole model is forwarded so the view gets share info, links and
                        // profit figures at once.
                        if (isViewAttached) v.showInvite(o)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
