/*
 * Presenter and view contract for sending user feedback. feedBack posts the text through
 * ApiManager.feedback on the io scheduler and, back on the main thread and only while the view is
 * attached, passes the server message to submitSucdess or the error to showErr.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.base.modle.BaseModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface FeedBackContract {
    interface FeedBackView : BaseMvpView {
        /**
         * Receives the server's message text, which may be null.
         */
        fun submitSucdess(msg: String?)
    }

    class FeedBackPresenter(private val v: FeedBackView) : BaseMvpPresenter(v) {

        // The screen asks only for the text; title is fixed and phone left empty.
        fun feedBack(content: String) {
            // content is sent as given, with no length or emptiness check here, so an empty string
            // reaches the server.
            ApiManager.feedback("意见反馈", content, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(o: BaseModle) {
                        if (isViewAttached) v.submitSucdess(o.msg)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
