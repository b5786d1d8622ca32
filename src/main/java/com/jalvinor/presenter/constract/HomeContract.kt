/*
 * Defines the home screen's MVP contract: a view interface that receives article categories,
 * invite data and user info, and a presenter that fetches each of them through ApiManager. Every
 * request subscribes on the IO scheduler and delivers its result on the Android main thread. Every
 * callback checks isViewAttached before touching the view, so a response that arrives after the
 * view detaches is dropped. Errors from all three requests go to the view's showErr from
 * BaseMvpView.
 */
package com.jalvinor.presenter.constract

import android.annotation.SuppressLint

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.UserJsonModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface HomeContract {
    interface HomeView : BaseMvpView {
        // 展示邀请
        fun showInvite(modle: InviteModle)

        // 用戶信息
        fun showUserData(modle: UserJsonModle?)

        // 请求分类
        fun showData(lists: MutableList<ArticleTypeModle.DataBean>?)

    }

    class HomePresenter(private val v: HomeView) : BaseMvpPresenter(v) {

        /**
         * Fetches the category list for article_type and passes the response's data to the view
         * unchanged, which may be null.
         */
        fun requestData(article_type: Int) {
            ApiManager.article(article_type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleTypeModle>() {
                    override fun onSuccess(o: ArticleTypeModle) {
                        if (isViewAttached) v.showData(o.data)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        fun invite() {
            // Starts the user-info request first and the invite request right after it; both run
            // at the same time, so showUserData and showInvite may arrive in either order.
            getUserInfo()
            ApiManager.invite().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InviteModle>() {
                    override fun onSuccess(o: InviteModle) {
                        if (isViewAttached) {
                            v.showInvite(o)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }


        /**
         * 获取个人信息
         */
        @SuppressLint("CheckResult")
        fun getUserInfo() {
            // PersionPresenter.getUserInfo uses the same index request, but here the whole model
            // goes to the view, not only its data.
            ApiManager.index().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserJsonModle>() {
                    override fun onSuccess(o: UserJsonModle) {
                        if (isViewAttached) v.showUserData(o)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })

        }
    }
}
