/*
 * Declares the Retrofit HTTP interface for the login and account endpoints, which LoginManager
 * calls. Every endpoint is a GET that takes the whole encrypted request as one "content" query
 * parameter. Calls that need a session also send the token in an "xytoken" header. Each call
 * returns an RxJava Observable of a LoginModle or BaseModle response.
 */
package com.jalvinor.login.presenter.api

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.LoginModle

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface LoginService {
    /**登录*/
    @GET("web/login/verification_login?")
    fun verificationLogin(@Query("content") content: String?): Observable<LoginModle>

    /**登录*/
    @GET("web/Oauth/verify?")
    fun loginWC(@Query("content") content: String?): Observable<LoginModle>

    /**登出*/
    @GET("web/login/logout")
    fun logout(@Header("xytoken") token: String,@Query("content") content: String): Observable<BaseModle>

    /**获取验证码*/
    @GET("web/register/code?")
    fun getCode(@Query("content") content: String?): Observable<BaseModle>

    /**注册*/
    @GET("web/register/verifyRegister?")
    fun verifyRegister(@Query("content") content: String?): Observable<BaseModle>

    /**忘记密码*/
    @GET("web/Reset/retrieve_password")
    fun retrievePassword(@Query("content") content: String?): Observable<BaseModle>

    /**验证绑定手机号*/
    @GET("web/user/bind_mobile?")
    fun bind_mobile(@Header("xytoken") token: String,@Query("content") content: String?): Observable<BaseModle>

    /**客户绑定微信*/
    @GET("web/user/user_save?")
    fun bindWechat(@Header("xytoken") token: String,@Query("content") content: String?): Observable<BaseModle>

    /**微信登录*/
    @GET("web/login/wx_login?")
    fun wx_login(@Header("xytoken") token: String,@Query("content") content: String?): Observable<LoginModle>
}
