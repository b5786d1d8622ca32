/*
 * Fetches one content item by rid and passes its text to ContentDetailView on the main thread.
 * Errors are passed to showErr while a view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.DyContentModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ContentDetailContract {
    class ContentDetailPresenter(private val v:ContentDetailView):BaseMvpPresenter(v){

        fun problemContent(rid:Int){
            ApiManager.problemContent(rid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<DyContentModle>(){
                    override fun onSuccess(o: DyContentModle) {
                        // A response whose data is null produces no view callback at all. If data
                        // is present, its content is passed on even when that content is null.
                        val bean = o.data
                        if (bean!=null){
                            if (isViewAttached ) {
                                v.showContent(o.data?.content)
                            }
                        }
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })
        }
    }
    interface ContentDetailView:BaseMvpView {
        fun showContent(content: String?)
    }
}
