/*
 * Presenter and view contract for a paged list of pack entries. requestData loads one page through
 * ApiManager.pack_list on the io scheduler and delivers it on the main thread while the view is
 * attached, substituting an empty list when the server sends none.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.PackageDetalModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface PackDetailContract {
    interface PackDetailView : BaseMvpView {
        /**
         * Always receives a non-null list, because the presenter maps a missing list to an empty
         * one.
         */
        fun callBackData(list: List<PackageDetalModle.PackBean>)
    }

    class PackDetailPresenter(private val v: PackDetailView) : BaseMvpPresenter(v) {

        fun requestData(page: Int) {
            // page is passed as given; whichever page numbering the server expects must be kept by
            // the caller.
            ApiManager.pack_list(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<PackageDetalModle>() {
                    override fun onSuccess(o: PackageDetalModle) {
                        // A null list and an empty page look the same to the view, as an empty
                        // list.
                        if (isViewAttached) v.callBackData(o.list ?: emptyList())
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
