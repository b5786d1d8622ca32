/*
 * Drives the main screen: MainPresenter asks the server for an audit flag that decides whether the
 * video page is shown, loads book content, and fetches an announcement at most once per throttle
 * window. Requests run on the IO scheduler and report on the main thread, and view calls are
 * guarded by isViewAttached. The throttle state, lastTime and mIntervalHours, lives in this
 * presenter instance, so it lasts only as long as the presenter does.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AuditModle
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface MainContract {
    interface MainView:BaseMvpView{
        // 是否显示视频页
        fun showVedionFragment(isShow: Boolean)
        //更新公告
        fun showAnnouncementDialog(modle: TitleModle?)
        fun callBackBook(modle: BooksModle?)
    }

    class MainPresenter(private val v:MainView):BaseMvpPresenter(v){
        //更新是否vedio offcial
        fun requestConfig() {
            ApiManager.audit().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AuditModle>() {
                    override fun onSuccess(o: AuditModle) {
                        // to_lead is stored globally before the attach check, so it updates even
                        // when the view is gone.
                        GlobalConfig.to_lead = o.to_lead
                        // Only audit_type 1 shows the video page; any other value, such as 0 or 2,
                        // hides it.
                        if (isViewAttached) v.showVedionFragment(o.audit_type == 1)
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        // A failed audit request falls back to hiding the video page instead of
                        // reporting an error to the view.
                        if (isViewAttached) v.showVedionFragment(false)
                        LogUtlis.e("error -> $msg")
                    }
                })
        }


        fun set_books() {
            ApiManager.set_books().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BooksModle>() {
                    override fun onSuccess(o: BooksModle) {
                        LogUtlis.e("0 ："+o.content1)
                        if (isViewAttached) v.callBackBook(o)
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        // 公告
        private var lastTime:Long = 0
        /**
         * lastTime starts at 0, meaning no announcement has been requested yet, which is what lets
         * the first call through the throttle.
         */
        private var mIntervalHours:Long = 8

        fun initArticleDialog() {
            val time = System.currentTimeMillis()
            // Throttles the announcement: after the first call, further calls within mIntervalHours
            // hours are ignored. With 8 hours that window is 8 * 60 * 60 * 1000 = 28,800,000 ms.
            if (lastTime > 0 && time - lastTime < mIntervalHours * 60 * 60 * 1000) return

            // The time is stamped before the request, so a failed or empty fetch still starts a
            // new 8-hour window.
            lastTime = time

            ApiManager.activity().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<TitleModle>() {
                    override fun onSuccess(o: TitleModle) {
                        if (isViewAttached) {
                            v.showAnnouncementDialog(o)
                        }
                    }

                    // Announcement errors are ignored: the view is not told and nothing is logged.
                    override fun onError(errorType: Int, msg: String?) {}
                })
        }

    }
}
