/*
 * Checks a server for a newer app version and, when one exists, runs the update dialog, an
 * optional APK download with a progress dialog, and installation. checkUpdtatVersion asks
 * VersionManager for version data. It answers the VersionCallback through whichever of these
 * arrives first while hasData is unset: the server reply, an error, a missing network or an
 * 8-second timer. A confirmed update either opens the URL in a browser or goes through doDownload,
 * which asks for storage permission, starts an RxDownload mission and passes each status to
 * setProgress until Succeed leads to install. Every later step uses the activity stored in
 * mContext, so checkUpdtatVersion must run first.
 */
package com.jalvinor.version

import android.Manifest
import android.annotation.SuppressLint
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.utils.app.VersionUtils
import com.jalvinor.utils.browser.BrowserUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.net.NetworkUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import zlc.season.rxdownload3.RxDownload
import zlc.season.rxdownload3.core.Failed
import zlc.season.rxdownload3.core.Mission
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.ApkInstallExtension

/**
 * The object keeps an activity and views in fields, which lint flags as a static field leak.
 */
@SuppressLint("StaticFieldLeak")
object VersionHelper {
    private var proglessView: ProgressBar? = null
    private var downloadMsgView: TextView? = null
    /**
     * Activity of the latest checkUpdtatVersion call; doDownload, setProgress and install read it
     * with !! or ?., so a check must have stored it first.
     */
    var mContext: AppCompatActivity? = null
    /**
     * Inflated progress dialog content. Null means setProgress must inflate and show a new dialog,
     * and both Succeed and Failed set it back to null.
     */
    private var progressLayout: View? = null
    /**
     * Subscription to the current download's status stream. It is disposed before a new one is
     * made, so only one stream updates the dialog.
     */
    private var disposable: Disposable? = null
    // Whether the check of mContext has answered its caller; a check started later replaces mContext.
    private var hasData = false

    /**
     * Resets hasData, then answers mCallBack in one of these ways: cancleUpdata at once without
     * network, onSuccess or onError from the request, cancleUpdata on any exception thrown while
     * subscribing, or cancleUpdata from the timer after 8 seconds.
     */
    @SuppressLint("CheckResult")
    fun checkUpdtatVersion(context: AppCompatActivity, mCallBack: VersionCallback) {
        mContext = context
        // hasData is shared with earlier checks, so it must be cleared before this check can
        // answer.
        hasData = false
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // Set before answering so that the timer scheduled in finally sees this check as
                // already handled.
                hasData = true
                mCallBack.cancleUpdata()
                return
            }
            VersionManager.versions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<VersionModle>() {
                override fun onSuccess(o: VersionModle) {
                    // Drops replies to a check that is already answered, for example by the timer,
                    // or that was replaced by a later check with another activity.
                    if (hasData || mContext !== context) return
                    hasData = true
                    // If the server reports 12 and the local version is 11, the dialog shows; if
                    // the local version is 12 or higher, noUpdata is called.
                    if (o.versions > VersionUtils.getLocalVersion(context))
                        showUpdataVersionDialog(context, o.type, o.describe, o.url, mCallBack)
                    else mCallBack.noUpdata()
                }

                override fun onError(errorType: Int, msg: String?) {
                    if (hasData || mContext !== context) return
                    hasData = true
                    msg?.apply {
                        LogUtlis.e(msg!!)
                        // Switches to the backup base URL; VersionManager then sees that BASE_URL
                        // differs from serviceUrl and rebuilds the service on the next check.
                        GlobalConfig.BASE_URL = GlobalConfig.BASE_URL_1
                    }
                    mCallBack.cancleUpdata()
                }
            })

        } catch (e: Exception) {
            hasData = true
            mCallBack.cancleUpdata()
        } finally {
            // finally also runs after the early return, so a timer is always scheduled. It acts
            // only if nothing has answered within 8 seconds and mContext still holds this context.
            Observable.timer(8, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (!hasData && mContext === context) {
                    hasData = true
                    mCallBack.cancleUpdata()
                }
            }
        }

    }

    /**
     * Types 0 and 3 offer a cancel button leading to cancleUpdata; every other type offers a quit
     * button leading to exitApp.
     */
    internal fun showUpdataVersionDialog(context: AppCompatActivity, type: Int, describe: String, url: String, mCallBack: VersionCallback) {
        DialogHelper.showDialog(context, "", describe, "立即更新", if (type == 0 || type == 3) "取消" else "退出应用", false, object : DialogCallBack {
            override fun cancle() {
                if (type == 0 || type == 3) mCallBack.cancleUpdata() else mCallBack.exitApp()
            }

            override fun onNext() {
                // Types 0 and 1 open the URL in a browser. Type 3 downloads with type 0, and type
                // 4 downloads with type 1, which makes a permission refusal exit the app. Other
                // types do nothing on confirm.
                when (type) {
                    0 -> BrowserUtils.openBrowser(context, url)
                    1 -> BrowserUtils.openBrowser(context, url)
                    3 -> doDownload(url, 0)
                    4 -> doDownload(url, 1)
                }
            }

        })
    }

    @SuppressLint("CheckResult")
    fun doDownload(url: String?, type: Int) {
        if (TextUtils.isEmpty(url)) return
        // Stored so that install can later look up the downloaded file by the same URL.
        downloadUrl = url!!
        RxPermissions(mContext!!)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    // Got last state of WRITE_EXTERNAL_STORAGE
                    if (it) {
                        // The mission is created once and reused on later calls, including the
                        // retry from install.
                        if (mission == null) mission = Mission(downloadUrl)
                        disposable?.dispose()
                        // Statuses are observed on the main thread because setProgress and the
                        // dialog calls touch views.
                        disposable = RxDownload.create(mission!!, true).observeOn(AndroidSchedulers.mainThread()).subscribe {
                            LogUtlis.e("下载的状态：$it")
                            when (it) {
                                is Succeed -> {
                                    LogUtlis.e("更新成功")
                                    // On success, installation runs, then the dialog closes and
                                    // progressLayout is cleared so the next download builds a
                                    // fresh dialog.
                                    install(type)
                                    CustomerDialogHelper.closeDialog()
                                    progressLayout = null
                                }
                                is Failed -> {
                                    LogUtlis.d("更新失败 ${it.throwable}")
                                    // A failed download falls back to opening the URL in a
                                    // browser.
                                    BrowserUtils.openBrowser(mContext!!, url)
                                    CustomerDialogHelper.closeDialog()
                                    progressLayout = null
                                }
                                else -> {
                                    LogUtlis.e("更新进度 ${it.percent()}")
                                    setProgress(it)
                                }

                            }

                        }
                        // Starts the mission whose status stream is observed above.
                        RxDownload.start(mission!!).subscribe()
                    } else {
                        // Without permission, the browser is the fallback. Type 1, which comes
                        // from dialog type 4, also exits the app.
                        BrowserUtils.openBrowser(mContext!!, url)
                        if (type == 1) ActivityUtils.exit()
                    }
                }
    }

    @SuppressLint("SetTextI18n")
    internal fun setProgress(status: Status) {
        // The first status inflates the layout with the application context and shows it in a
        // dialog over mContext; later statuses only update the text and the bar.
        if (progressLayout == null) {
            progressLayout = View.inflate(BaseApplication.context, R.layout.dialog_progress_layout, null)
            proglessView = progressLayout?.findViewById(R.id.progressView)
            downloadMsgView = progressLayout?.findViewById(R.id.downloadMsgView)
            CustomerDialogHelper.showDialog(mContext!!, progressLayout, true)
        }
        downloadMsgView?.text = "已更新 ${status.percent()}"
        // For example, totalSize 2000 and downloadSize 500 show the bar a quarter full.
        proglessView?.max = status.totalSize.toInt()
        proglessView?.progress = status.downloadSize.toInt()
    }

    /**
     * Waits on the calling thread for the file of downloadUrl. A nonempty file is installed, then
     * its mission is deleted and mContext finished; a missing or empty file restarts doDownload
     * with the same type.
     */
    internal fun install(type: Int) {
        LogUtlis.e("downloadUrl$downloadUrl")
        if (TextUtils.isEmpty(downloadUrl)) return
        val apkFile = RxDownload.file(downloadUrl).blockingGet()
        LogUtlis.e("downloadUrl1111")
        if (apkFile != null && apkFile.exists() && apkFile.length() > 0) {
            LogUtlis.e("downloadUrl2222")
            try {
                try {
                    // Only exceptions thrown synchronously by this call reach the InstallApkUtils
                    // fallback below.
                    RxDownload.extension(downloadUrl, ApkInstallExtension::class.java).subscribe()
                } catch (e: Exception) {
                    LogUtlis.e("downloadUrl3333")
                    try {
                        InstallApkUtils.installApk(mContext, apkFile)
                    } catch (exception: Exception) {

                    }

                }
            } catch (exception: Throwable) {
                // Any throwable gets the same cleanup as the normal path before it is rethrown.
                RxDownload.delete(downloadUrl)
                mContext?.apply { finish() }
                throw exception
            }

            RxDownload.delete(downloadUrl)
            mContext?.apply { finish() }
        } else doDownload(downloadUrl, type)

    }

    private var downloadUrl = ""
    private var mission: Mission? = null

    interface VersionCallback {
        fun cancleUpdata()

        fun noUpdata()

        fun exitApp()
    }
}
