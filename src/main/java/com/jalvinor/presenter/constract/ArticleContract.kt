/*
 * Loads pages of articles from several server lists: by category, search, a second search call,
 * seniority, contributed and collected. All requests are subscribed on the IO scheduler and
 * delivered on the main thread. Each success hands the response to initArticleList, which fills in
 * each bean's display fields and passes the list to ArticleView. Failures go to showErr only while
 * a view is attached.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ArticleContract {
    /**
     * Every list request ends in initArticleList. Only requestArticleList passes the page to the
     * view first.
     */
    class ArticlePresenter(val v:ArticleView):BaseMvpPresenter(v){

        /**
         * On success, the view gets the response's page number before the list. This order lets it
         * update its paging state before rendering. artice_type is passed through to
         * initArticleList, where 9 makes every bean a video item.
         */
        fun requestArticleList(category_id:Int, mpage:Int, artice_type:Int) {
            ApiManager.articlelist(category_id,mpage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: BaseObserver<ArticleModle>(){
                    override fun onSuccess(o: ArticleModle) {
                        if (isViewAttached) {
                            v.callBackPage(o.page)
                            initArticleList(o, artice_type)
                        }
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })

        }

        fun mySearchArticleList( word:String,  page:Int) {
            ApiManager.my_search(word,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: BaseObserver<ArticleModle>(){
                    // No isViewAttached check is needed here, because initArticleList checks the
                    // view before calling back. The beans are still modified when the view is
                    // detached.
                    override fun onSuccess(o: ArticleModle) {
                        initArticleList(o,0)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })



        }

        fun searchArticleList(  word:String,  page:Int) {
            ApiManager.search(word,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: BaseObserver<ArticleModle>(){
                    override fun onSuccess(o: ArticleModle) {
                        initArticleList(o,0)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })
        }

        fun seniorityArticle( type:String,  page:Int) {
            ApiManager.seniority_article(type,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<ArticleModle>(){
                    override fun onSuccess(o: ArticleModle) {
                        initArticleList(o,0)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })
        }

        /**
         * 投稿的
         */
        fun contribute_list(  page:Int) {
            ApiManager.contribute_list(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<ArticleModle>(){
                    override fun onSuccess(o: ArticleModle) {
                        // The fixed number 101 is stored on every bean as artice_type_del.
                        // Collected articles use 100 in the same way, and the search and seniority
                        // lists use 0.
                        initArticleList(o,101)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })
        }


        /**
         * 收藏的
         */
        fun collect_list(  page:Int) {
            ApiManager.collect_list(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<ArticleModle>(){
                    override fun onSuccess(o: ArticleModle) {
                        initArticleList(o,100)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) {
                            v.showErr(errorType, msg)
                        }
                    }
                })
        }

        /**
         * Beans are changed in place, so the list passed to the view is the same list object held
         * by modle.data. Every field below is set from response-level values or from the argument;
         * the loop does not read one bean's result for another.
         */
        fun initArticleList(modle: ArticleModle, artice_type:Int) {
            val articleList = modle.data as ArrayList<ArticleBean>

            for (bean in articleList) {
                // Beans whose category_id equals highPrice_TYPE get the g_ title and money, and
                // all others get the a_ pair, joined with a colon. For example, a_title "Read" and
                // a_money "0.3" give "Read:0.3". activeType follows the same split and is true
                // when that type is non-zero.
                bean.activeMoney =
                    if (bean.category_id == ArticleBean.highPrice_TYPE) modle.g_title + ":" + modle.g_money else modle.a_title + ":" + modle.a_money

                bean.activeType = if (bean.category_id == ArticleBean.highPrice_TYPE) modle.g_type != 0 else modle.a_type != 0
                bean.g_type = modle.g_type
                bean.a_type = modle.a_type

                bean.money_view_user = if (bean.money_view_user.toDouble()<=0) modle.money else bean.money_view_user
                // This global is written once per bean, so after the loop it holds the last bean's
                // price. An empty list leaves it unchanged.
                GlobalConfig.articlePrice=bean.money_view_user
                bean.artice_type_del=artice_type
               bean.itemType= ArticleBean.ARTICLE_TEXT
                // Every bean starts as a text item, and only artice_type 9 switches the whole page
                // to video items.
                if (artice_type==9){
                    bean.itemType= ArticleBean.ARTICLE_VEDIO
                }
            }
            if (isViewAttached) {
                v.callBackArticleList(articleList)
            }
        }



    }

    interface ArticleView:BaseMvpView {
        fun callBackArticleList(list: ArrayList<ArticleBean>)
        fun callBackPage(page: Int)
    }



}
