/*
 * Drives an article detail screen through four separate server calls: load the detail, add it to
 * the collection, remove it from the collection, and fetch set content. Each call is subscribed on
 * the IO scheduler and observed on the main thread. Each callback checks that the view is still
 * attached before touching it. The collect and remove calls report the new state through
 * showCollect, so the view can show the collected state without reloading the detail.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ArticleDetailContract {
    class ArticleDetailPresenter(val v:ArticleDetailView): BaseMvpPresenter(v){
        var money=""
        /**
         * The loading indicator is shown before the request starts. Only the success path hides
         * it; onError passes the error to showErr and does not call hideLoading.
         */
        fun requestData(  articleid:Int) {
            if (isViewAttached) {
                v.showLoading()
            }
            ApiManager.articledetail(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<ArticleDetailModle>(){
                    override fun onSuccess(o: ArticleDetailModle) {
                        if (isViewAttached) {
                            if (isViewAttached) {
                                v.hideLoading()

                            }
                            val list = o.list
                            // A null or empty list of related articles is replaced by a
                            // one-element list holding a default ArticleBean. This way
                            // showMoreArticle always gets a non-empty list.
                            if (list==null||list.isEmpty()){
                                v.showMoreArticle(listOf(ArticleBean()))
                            }else{
                                v.showMoreArticle(list)
                            }
                            // Only collect_type 1 counts as collected; any other value shows the
                            // article as not collected.
                            v.showCollect(o.collect_type == 1)
                            v.showArticleData(o.data)
                        }

                    }
                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }


                })
        }

        fun saveArticle(  articleid:Int) {
            ApiManager.article_collect(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<BaseModle>(){
                    // On success, the server's message is shown and the collected state is set to
                    // true without refetching the detail. saveArticleNO mirrors this and sets it
                    // to false.
                    override fun onSuccess(o: BaseModle) {
                        if (isViewAttached) {
                            v.showMsg(o.msg)
                            v.showCollect(true)
                        }

                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)

                        }
                    }

                })
        }

        fun saveArticleNO( articleid:Int) {
            ApiManager.collect_del(articleid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<BaseModle>(){
                    override fun onSuccess(o: BaseModle) {
                        if (isViewAttached) {
                            v.showMsg(o.msg)
                            v.showCollect(false)
                        }

                    }
                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)

                        }
                    }

                })
        }

        fun set_content() {
            ApiManager.set_content()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<SetContentModle>(){
                    // The server's message is shown first, and then the whole response model is
                    // passed to the view.
                    override fun onSuccess(o: SetContentModle) {
                        if (isViewAttached) {
                            v.showMsg(o.msg)
                            v.callBackSetContent(o)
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
    interface ArticleDetailView: BaseMvpView {
        fun showArticleData(bean: ArticleDetailModle.ArticleDetailBean?)
        fun showMoreArticle(list: List<ArticleBean>)
        fun showCollect(hasCollect: Boolean)
        fun callBackSetContent(modle: SetContentModle?)
    }

}
