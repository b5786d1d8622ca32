/*
 * Runs once per process before any activity. Order matters here: LoginSharedPreference reads its
 * preferences through the static context, so that context is set before the saved token is loaded
 * into GlobalConfig.
 */
package com.jalvinor.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.SharedPreferenceHelper
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.share.ShareHelper
import com.jalvinor.share.constants.SharePluginConfig
import com.jalvinor.utils.app.ActivityUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Fills GlobalConfig from res/values/settings.xml (server addresses and AES key), restores the saved
 * login token and share type, and registers the WeChat API.
 */
class BaseApplication : Application() {

    /**
     * Both are lateinit and throw if read before onCreate has assigned them.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        lateinit var mWxApi: IWXAPI
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        GlobalConfig.BASE_URL = getString(R.string.base_url)
        GlobalConfig.BASE_URL_1 = getString(R.string.base_url_1)
        GlobalConfig.DES_KEY = getString(R.string.des_key)
        GlobalConfig.WC_API_URL = getString(R.string.wc_api_url)
        GlobalConfig.appName = getString(R.string.app_name)
        GlobalConfig.appLogoID = R.mipmap.ic_logo
        // For example, package a.b gives the authority a.b.fileprovider.
        GlobalConfig.AppAuthorities = "$packageName.fileprovider"
        GlobalConfig.login_ToKen = LoginSharedPreference.getLoginToken()
        SharePluginConfig.shareType = SharedPreferenceHelper.getShareType(this)
        // ActivityUtils receives lifecycle callbacks for every activity created from here on.
        registerActivityLifecycleCallbacks(ActivityUtils)
        // The third argument, true, asks the SDK to check the app signature; WC_APPID is not read
        // from the settings strings like the other values.
        mWxApi = WXAPIFactory.createWXAPI(this, GlobalConfig.WC_APPID, true)
        mWxApi.registerApp(GlobalConfig.WC_APPID)
        ShareHelper.instance.initShareConfig(this)
    }
}
