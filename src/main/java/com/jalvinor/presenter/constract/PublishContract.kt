/*
 * Handles article contribution: PublishPresenter fetches the explanation text for the publish
 * screen and submits an article link together with its type. Both requests run on IO and report on
 * the main thread. Every view callback is guarded by isViewAttached, and failures go to showErr.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.PublishModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface PublishContract{
    interface PublishView : BaseMvpView {
        //编辑提示
        fun showExplain(msg: String?)

        //增加
        fun showaddBack(msg:String?)
    }

    class PublishPresenter(private val v: PublishView) : BaseMvpPresenter(v) {


        //贡献
        fun contribute() {
            // The view receives only the explain field of the response.
            ApiManager.contribute().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<PublishModle>() {
                    override fun onSuccess(o: PublishModle) {
                        if (isViewAttached) v.showExplain(o.explain)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        /**
         * Shows a loading indicator before the submission starts; on success the indicator is
         * hidden before the server's message is passed to showaddBack.
         */
        fun contribute_add(c_url: String, article_type: Int) {
            if (isViewAttached) {
                v.showLoading("\u6B63\u5728\u5BFC\u5165\u6587\u7AE0")
            }
            ApiManager.contribute_add(c_url, article_type).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : BaseObserver<BaseModle>() {
                override fun onSuccess(o: BaseModle) {
                    if (isViewAttached) {
                        v.hideLoading()
                        v.showaddBack(o.msg)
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
}
