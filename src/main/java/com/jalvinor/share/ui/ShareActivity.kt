/*
 * Works as a relay with no screen of its own. newInstance packs the ShareBean into the intent, and
 * onCreate reads it back and routes on the global SharePluginConfig.shareType. Every branch ends
 * by finishing the activity. The WeChat path does its work on an io thread and finishes on the
 * main thread. The plugin path builds an ACTION_SEND intent aimed at the package held in Config.
 * No result is returned to the caller.
 */
package com.jalvinor.share.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.Toast
import com.jalvinor.share.Config
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.wc.WcShareUtils
import com.jalvinor.utils.wc.WcUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shares the bean and closes: with shareType 2 straight to WeChat through WcShareUtils, otherwise
 * by handing the text and link to the share plugin Config picks for the platform.
 */
class ShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that isn't a ShareBean, becomes null through the safe cast, and
        // the activity just closes.
        val bean = intent.getSerializableExtra(KEY_SHARE_BEAN) as? ShareBean
        when {
            bean == null -> finish()
            // shareType is read at this point, so it must be set in SharePluginConfig before the
            // share is started.
            SharePluginConfig.shareType == 2 -> shareToWechat(bean)
            else -> shareByPlugin(bean)
        }
    }

    @SuppressLint("CheckResult")
    private fun shareToWechat(bean: ShareBean) {
        // Without WeChat installed, WcUtils.checkWcInstall is called and the page closes without
        // sharing anything.
        if (!WcUtils.isWeixinAvilible(this)) {
            WcUtils.checkWcInstall(this)
            finish()
            return
        }
        // The thumbnail is downloaded inside shareWebMsg, so it runs off the main thread.
        Observable.fromCallable { WcShareUtils.shareWebMsg(this, bean) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finish() }, {
                    // Any exception thrown by shareWebMsg arrives here on the main thread; a toast
                    // is shown and the page still closes.
                    Toast.makeText(this, "分享失败，请重试", Toast.LENGTH_SHORT).show()
                    finish()
                })
    }

    private fun shareByPlugin(bean: ShareBean) {
        // After this call, the code reads Config.sharePkg and Config.shareAppId. A null platform
        // is passed as the empty string, and an empty sharePkg below means no plugin can be used.
        Config.checkIfNoneShowIntall(bean.platform ?: "")
        if (TextUtils.isEmpty(Config.sharePkg)) {
            Toast.makeText(this, "没有可用的分享插件，请重新分享", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.setPackage(Config.sharePkg)
        intent.putExtra(Intent.EXTRA_SUBJECT, bean.shareTitle)
        // Joins the title and link with a newline, and any null part becomes empty. For example,
        // title T with a null link gives T followed by a newline and nothing after it.
        intent.putExtra(Intent.EXTRA_TEXT, "${bean.shareTitle ?: ""}\n${bean.shareLink ?: ""}")
        // These custom extras carry the whole share under plain keys, so the plugin can read them
        // alongside the standard subject and text.
        intent.putExtra("platform", bean.platform)
        intent.putExtra("appId", Config.shareAppId)
        intent.putExtra("shareDescribe", bean.shareDescribe)
        intent.putExtra("shareLogo", bean.shareLogo)
        intent.putExtra("shareLink", bean.shareLink)
        // startActivity throws when the package has no activity for ACTION_SEND text/plain. The
        // toast reports this, and finish still runs afterwards.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "分享插件无法打开，请重新安装", Toast.LENGTH_SHORT).show()
        }
        finish()
    }

    companion object {
        private const val KEY_SHARE_BEAN = "shareBean"

        /**
         * Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
         * flag is added only in that case.
         */
        fun newInstance(context: Context, shareBean: ShareBean) {
            val intent = Intent(context, ShareActivity::class.java)
            intent.putExtra(KEY_SHARE_BEAN, shareBean)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
