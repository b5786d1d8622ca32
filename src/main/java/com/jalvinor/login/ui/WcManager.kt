/*
 * Retrofit client over WC_API_URL with two GET calls: getOpenid sends appid, secret and code, and
 * userinfo sends access_token and openid.
 */
package com.jalvinor.login.ui

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.ui.modle.WCModle
import com.jalvinor.login.ui.modle.WCUser
import com.jalvinor.utils.net.RetrofitHelper
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** WeChat's OAuth web API at GlobalConfig.WC_API_URL. */
object WcManager {

    /**
     * Built on first use, so WC_API_URL must be set by then; later changes to it are not seen.
     */
    private val service: WcService by lazy {
        RetrofitHelper.instance.initRetrofit(BaseApplication.context, GlobalConfig.WC_API_URL).create(WcService::class.java)
    }

    /** Exchanges the login code for the access token and openid. */
    fun getOpenid(appId: String, secret: String, code: String): Observable<WCModle> {
        // grant_type is fixed to authorization_code, the OAuth grant for exchanging a code.
        return service.getOpenid(appId, secret, code, "authorization_code")
    }

    fun userinfo(token: String, openId: String): Observable<WCUser> {
        return service.userinfo(token, openId)
    }

    interface WcService {
        @GET("sns/oauth2/access_token")
        fun getOpenid(@Query("appid") appId: String, @Query("secret") secret: String,
                      @Query("code") code: String, @Query("grant_type") grantType: String): Observable<WCModle>

        @GET("sns/userinfo")
        fun userinfo(@Query("access_token") token: String, @Query("openid") openId: String): Observable<WCUser>
    }
}
