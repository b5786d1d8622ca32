/*
 * Presenter and view contract for a paged list of ApprenticeBean items. invite_list runs
 * ApiManager.invite_list on the io scheduler, delivers the result on the Android main thread, and
 * passes it to the view only while the view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ApprenticeModle
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ApprenticeContract {
    interface ApprenticeView : BaseMvpView {
        fun showData(list: List<ApprenticeBean>?)
    }

    class ApprenticePresenter(private val v: ApprenticeView) : BaseMvpPresenter(v) {

        /**
         * page and order go unchanged to ApiManager.invite_list; paging and sorting are decided by
         * the server.
         */
        fun invite_list(page: Int, order: Int) {
            ApiManager.invite_list(page, order).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApprenticeModle>() {
                    override fun onSuccess(o: ApprenticeModle) {
                        // o.list may be null and reaches showData as null, so the view must handle
                        // both an empty list and a missing one.
                        if (isViewAttached) v.showData(o.list)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
