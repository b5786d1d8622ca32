/*
 * Defines the settings screen's view callbacks and a presenter that sends cache size, app version
 * and logout results back to that view. Each presenter method gets its value either locally or
 * through an RxJava call that runs on the io scheduler and is observed on the main thread. It then
 * hands the value to the view only while isViewAttached holds, so a detached view gets no
 * callback. Logout clears the stored and in-memory login token before the view hears of success.
 */
package com.jalvinor.presenter.constract

import android.content.Context
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.presenter.api.TestManager
import com.jalvinor.utils.app.VersionUtils
import com.jalvinor.utils.data.CacheUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface SettingContract {
    interface SettingView : BaseMvpView {
        fun callBackCache(cache: String)
        fun callBackVersion(versions: String)
        fun callBackLogout(msg: String?)
    }

    class SettingPresenter(private val v: SettingView) : BaseMvpPresenter(v) {

        /**
         * Starts from "0M" and keeps it when reading the cache size throws, so a failed read still
         * reports "0M" rather than nothing.
         */
        fun initCache(context: Context) {
            var cache = "0M"
            try {
                cache = CacheUtils.getTotalCacheSize(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (isViewAttached) {
                v.callBackCache(cache)
            }
        }


        fun initTest() {
            TestManager.vmtabs()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {

                        }

                        override fun onError(errorType: Int, msg: String?) {
                        }

                    })
        }

        /**
         * Reports "0M" right after clearing without measuring again, the same text initCache falls
         * back to.
         */
        fun clearCache(context: Context) {
            CacheUtils.clearAllCache(context)
            if (isViewAttached) {
                v.callBackCache("0M")
            }
        }

        fun getVersion(context: Context) {
            if (isViewAttached) {
                v.callBackVersion(VersionUtils.getLocalVersionName(context))
            }
        }

        fun doLogout() {
            LoginManager.doLogout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<BaseModle>() {

                // The persisted token and GlobalConfig.login_ToKen are both blanked before the
                // view callback, so the view's logout handler runs with the token already cleared.
                override fun onSuccess(o: BaseModle) {
                    LoginSharedPreference.setLoginToken("")
                    GlobalConfig.login_ToKen = ""
                    if (isViewAttached) {
                        v.callBackLogout(o.msg)
                    }
                }

                // Server or network failures leave both tokens as they were and pass the error
                // type and message to the view.
                override fun onError(errorType: Int, msg: String?) {
                    if (isViewAttached) {
                        v.showErr(errorType, msg)
                    }
                }

            })
        }
    }
}
