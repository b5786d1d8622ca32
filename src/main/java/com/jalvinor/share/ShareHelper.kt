/*
 * Singleton that sets up the Umeng WeChat share SDK and routes share requests to ShareActivity.
 * When shareType is not 2, openShare first checks that the plugin entry for the platform exists,
 * with "wechat_friend" using the _qun settings. If the entry is absent, it shows a dialog that
 * offers to open that plugin's download link in a browser.
 */
package com.jalvinor.share

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.ui.ShareActivity
import com.jalvinor.utils.browser.BrowserUtils

import kotlin.LazyThreadSafetyMode

class ShareHelper private constructor() {


    var shareBean: ShareBean?=null

    /**
     * Registers the WeChat app id and secret with PlatformConfig, then gets the UMShareAPI
     * instance for this context and turns the SDK's debug flag on.
     */
    @SuppressLint("CheckResult")
    fun initShareConfig(context: Context) {
        //微信注册
        PlatformConfig.setWeixin(GlobalConfig.WC_APPID, GlobalConfig.WC_AppSecret)
        UMShareAPI.get(context)
        com.umeng.socialize.Config.DEBUG = true
    }

    fun openShare(context: Context, shareBean: ShareBean) {
        // A shareType of 2 skips the plugin checks and opens ShareActivity for any platform.
        if (SharePluginConfig.shareType == 2) {
            ShareActivity.newInstance(context, shareBean)
        } else {
            when (shareBean.platform) {

                "wechat_friend" -> {
                    if (null == SharePluginConfig.wcShareBean_qun) {
                        showInstallDialog_qun(context)
                    } else {
                        ShareActivity.newInstance(context, shareBean)
                    }
                }
                else -> {

                    if (null == SharePluginConfig.wcShareBean) {
                        showInstallDialog(context)
                    } else {
                        ShareActivity.newInstance(context, shareBean)
                    }
                }
            }


        }
    }


    fun showInstallDialog(context: Context) {
        // With no download URL the dialog would have nowhere to send the user, so only a toast is
        // shown, through the application context.
        if (TextUtils.isEmpty(SharePluginConfig.downloadUrl)) {
            Toast.makeText(BaseApplication.context, "请重新获取分享插件信息", Toast.LENGTH_LONG).show()
            return
        }
        // An empty plugin name gives a generic prompt; otherwise the prompt includes the name.
        val notInstall = TextUtils.isEmpty(SharePluginConfig.shareName)
        val msg = if (notInstall) "没有安装相关的分享插件，是否下载安装" else "需要安装${SharePluginConfig.shareName}才可以正常分享文章，是否下载安装？"

        // Exceptions from showing the dialog are caught and dropped, so such a failure shows
        // nothing.
        try {
            DialogHelper.showDialog(context, "提示", msg, "是", "否", true,
                    object : DialogCallBack {
                        override fun cancle() {

                        }

                        override fun onNext() {
                            BrowserUtils.openBrowser(context, SharePluginConfig.downloadUrl)
                        }
                    })
        } catch (e: Exception) {


        }

    }

    /**
     * Same flow as showInstallDialog, but reads the _qun download URL and plugin name.
     */
    fun showInstallDialog_qun(context: Context) {
        if (TextUtils.isEmpty(SharePluginConfig.downloadUrl_qun)) {
            Toast.makeText(BaseApplication.context, "请重新获取分享插件信息", Toast.LENGTH_LONG).show()
            return
        }
        val notInstall = TextUtils.isEmpty(SharePluginConfig.shareName_qun)
        val msg = if (notInstall) "没有安装相关的分享插件，是否下载安装" else "需要安装${SharePluginConfig.shareName_qun}才可以正常分享文章，是否下载安装？"

        try {
            DialogHelper.showDialog(context, "提示", msg, "是", "否", true,
                    object : DialogCallBack {
                        override fun cancle() {

                        }

                        override fun onNext() {
                            BrowserUtils.openBrowser(context, SharePluginConfig.downloadUrl_qun)
                        }
                    })
        } catch (e: Exception) {


        }

    }

    companion object {
        /**
         * Built on first access under a lock, so concurrent first calls still share one instance.
         */
        val instance: ShareHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareHelper()
        }
    }

}
