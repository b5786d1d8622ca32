/*
 * Drives article sharing: shareArticle asks the API whether the copy option is enabled and which
 * share type to use, then shows a bottom-sheet dialog. Each button maps to a numeric type (1 and 2
 * for the WeChat buttons, 3 for copy), logs an analytics event where relevant, and passes a login
 * check before share data is requested for the article. The response becomes a ShareBean handed to
 * ShareTailHelper; type 3 instead passes title and link to WCHelper.copyAnnOpenWechat. mShareType
 * and contentType are singleton state read later by the dialog and executShare.
 */
package com.jalvinor.ui.helper

import android.annotation.SuppressLint
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.helper.WCHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.ShareModle
import com.jalvinor.presenter.modle.ShareOpenModle
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ContentDetailActivity
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ArticleShareHelper private constructor() {
    /**
     * Set from the last successful share_record_button response and 0 until one arrives; copied
     * into each ShareBean that executShare builds.
     */
    private var mShareType = 0
    /**
     * A value of 1 selects the type_23/type_22 analytics events in the dialog, and any other value
     * selects type_21/type_20. Because the helper is a singleton, a value set by one caller stays
     * for later callers.
     */
    var contentType = 1

    /**
     * The dialog opens even on error, without making the copy row visible, so a failed config call
     * does not block sharing.
     */
    fun shareArticle(articleid: Int, context: Context) {
        ApiManager.share_record_button()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareOpenModle>() {
                    override fun onSuccess(o: ShareOpenModle) {
                        LogUtlis.d("VersionData :" + o.data)
                        mShareType = o.share_type
                        // Only data == 1 makes the copy row visible.
                        if (o.data == 1) {
                            exoDialog(context, articleid, true)
                        } else {
                            exoDialog(context, articleid, false)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        exoDialog(context, articleid, false)
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    fun exoDialog(context: Context, articleid: Int, open: Boolean) {
        try {
            val dialog = BottomSheetDialog(context)
            val view = View.inflate(context, R.layout.dialog_share_layout, null)
            dialog.setContentView(view)
            val windows = dialog.window
            // Clears the bottom sheet's default background so the layout's own background shows;
            // the !! throws if there is no window, and the catch below logs it.
            windows!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
            view.findViewById<TextView>(R.id.cancleView).setOnClickListener { _ ->
                dialog.cancel()
            }

            if (open) {
                view.findViewById<LinearLayout>(R.id.copyLayout).visibility = View.VISIBLE
            }
            // The listener is attached even when the row was not made visible.
            view.findViewById<LinearLayout>(R.id.copyLayout).setOnClickListener { _ ->

                checkLoginShare(context, 3, articleid)
                dialog.cancel()
            }
            view.findViewById<LinearLayout>(R.id.friendLayout).setOnClickListener { _ ->
                if (contentType != 1) {
                    MobclickAgent.onEvent(context, MobclickAgentHelper.type_21.toString())
                } else {
                    MobclickAgent.onEvent(context, MobclickAgentHelper.type_23.toString())
                }
                checkLoginShare(context, 2, articleid)
                dialog.cancel()
            }
            view.findViewById<LinearLayout>(R.id.wcLayout).setOnClickListener { _ ->
                if (contentType != 1) {
                    MobclickAgent.onEvent(context, MobclickAgentHelper.type_20.toString())
                } else {
                    MobclickAgent.onEvent(context, MobclickAgentHelper.type_22.toString())
                }
                checkLoginShare(context, 1, articleid)
                dialog.cancel()
            }
            view.findViewById<TextView>(R.id.shareExplainView).setOnClickListener { _ ->
                ContentDetailActivity.newInstance(context, "计费规则说明", 5)
            }
            dialog.show()
        } catch (e: Exception) {

            LogUtlis.e(e)
        }

    }

    /**
     * Sharing continues only through loginSuccess; if login is cancelled, nothing further happens.
     */
    fun checkLoginShare(context: Context, type: Int, articleid: Int) {

        LoginHelper.instances.isLogin(context, object : LoginCallBack {
            override fun loginSuccess() {
                requestShare(context, type, articleid)
            }

            override fun loginCancle() {

            }
        })
    }

    /**
     * Asks the server to record this article and type and to return the share content; server
     * error messages are shown as a toast.
     */
    fun requestShare(context: Context, type: Int, articleid: Int) {
        ApiManager.shareRecord(articleid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareModle>() {
                    override fun onError(errorType: Int, msg: String?) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(o: ShareModle) {
                        exShare(context, o.share_data, type)
                    }
                })
    }

    /**
     * Null share_data ends with a toast. When app info is present, it overwrites the global
     * SharePluginConfig fields before sharing.
     */
    private fun exShare(context: Context, bean: ShareModle.ShareDataBean?, type: Int) {
        if (bean == null) {
            Toast.makeText(context, "暂未获取到分享数据，请重新请求分享！", Toast.LENGTH_SHORT).show()
            return
        }
        val appBean = bean.app
        if (appBean != null) {
            SharePluginConfig.appPackageName = appBean.shareAppKey
            SharePluginConfig.appClassName = appBean.shareAppPackAge
        }

        // Types 2 and 4 share friend_url and other types share url; for example, type 1 uses
        // bean.url and type 2 uses bean.friend_url.
        executShare(context, bean.title, bean.content_describe, bean.share_picture, if (type == 2 || type == 4) bean.friend_url else bean.url, bean.sort, type)
    }


    /**
     * Type 3 casts context to AppCompatActivity, so callers must pass an activity for that type.
     */
    fun executShare(context: Context, shareTilte: String?, shareDescribe: String?, shareLogo: String?, shareLink: String?, shareSort: String, type: Int) {
        if (type == 3) {
            WCHelper.copyAnnOpenWechat("微信号", shareTilte + "\n" + shareLink, context as AppCompatActivity)
            return
        }
        val shareBean = ShareBean()
        shareBean.shareLogo = shareLogo
        shareBean.shareTitle = shareTilte
        shareBean.shareDescribe = shareDescribe
        shareBean.shareSort = shareSort
        // Defaults to 10000 and is replaced by 2 only for type 4.
        shareBean.shareFriendType = 10000
        shareBean.shareLink = shareLink
        shareBean.shareType = mShareType

        // Type 3 has already returned; any unmapped type leaves platform unset but is still passed
        // on to ShareTailHelper.
        when (type) {
            4 -> {
                shareBean.platform = "wechat_moments"
                shareBean.shareFriendType = 2
            }
            1 -> shareBean.platform = "wechat_friend"
            2 -> shareBean.platform = "wechat_moments"
            else -> {
            }
        }
        ShareTailHelper.initShareQunTail(context, type, shareBean)
    }

    companion object {

        val instance: ArticleShareHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ArticleShareHelper()
        }
    }
}
