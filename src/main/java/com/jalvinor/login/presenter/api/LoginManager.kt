/*
 * Offers one method per login or account server call, each returning an RxJava Observable of a
 * response model. Every method packs its arguments into a list of name/value ParamBean entries and
 * turns that list into a request string with JsonParamsHelper. It encrypts that string with
 * AESUtils using GlobalConfig.DES_KEY and hands it to the matching LoginService method. Some calls
 * also send GlobalConfig.login_ToKen. The Retrofit service is created lazily on first use and
 * shared by all calls.
 */
package com.jalvinor.login.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.utils.data.ParamBean
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils

import io.reactivex.Observable

object LoginManager {

    /**
     * The getter builds the Retrofit service on first access, using the application context and
     * GlobalConfig.BASE_URL.
     */
    private var apiService: LoginService? = null
        get() {
            if (field == null) {
                // The lock is taken only while the field is still null, and the second check
                // inside it makes callers that race on first use create just one service.
                synchronized(LoginService::class.java) {
                    if (field == null) {
                        field= RetrofitHelper.instance.initRetrofit(BaseApplication.context,GlobalConfig.BASE_URL).create(LoginService::class.java)
                    }
                }
            }
            return field
        }

    /**登录*/
    fun doLogin(mobile: String,verification_code:String): Observable<LoginModle> {
        val listParams = arrayListOf<ParamBean>(
                ParamBean("mobile", mobile),
                ParamBean("verification_code", verification_code))

        // If apiService is null, the caller gets an Observable that emits a blank LoginModle
        // instead of making a request or raising an error.
        return apiService?.verificationLogin(AESUtils.encrypt(
                JsonParamsHelper.creatRequestParams(listParams), GlobalConfig.DES_KEY))
                ?: Observable.just(LoginModle())
    }

    /**验证绑定手机号*/
    fun bind_mobile(mobile: String,verification_code:String): Observable<BaseModle> {
        val listParams = arrayListOf<ParamBean>(
                ParamBean("mobile", mobile),
                ParamBean("verification_code", verification_code))

        // This call sends the stored login token, so it is meant for a user who is already logged
        // in.
        return apiService?.bind_mobile(GlobalConfig.login_ToKen,AESUtils.encrypt(
                JsonParamsHelper.creatRequestParams(listParams), GlobalConfig.DES_KEY))
                ?: Observable.just(BaseModle())
    }

    /**
     * Takes WeChat profile data and sends it as open id, nickname, avatar and gender fields for a
     * WeChat login.
     */
    fun wcLogin(openId:String,name:String,header:String,gender:String): Observable<LoginModle> {
        val listParams = arrayListOf<ParamBean>(
                ParamBean("wechat_app_open_id", openId),
                ParamBean("wechat_nick_name", name),
                ParamBean("head_avatar", header),
                ParamBean("gender", gender))
        return apiService?.loginWC(AESUtils.encrypt(JsonParamsHelper.creatRequestParams(listParams), GlobalConfig.DES_KEY))
                ?: Observable.just(LoginModle())
    }

    /**
     * Requests a verification code for the mobile number, and type is passed through to the server
     * unchanged.
     */
    fun requestMobileCode(mobile:String,type:String): Observable<BaseModle> {
        val listParams = arrayListOf<ParamBean>(
                ParamBean("mobile", mobile),
                ParamBean("type", type))
        return apiService?.getCode(AESUtils.encrypt(
                JsonParamsHelper.creatRequestParams(listParams), GlobalConfig.DES_KEY))
                ?: Observable.just(BaseModle())
    }

    /**
     * The password is sent twice, as password and as confirm_password, so the two fields always
     * match.
     */
    fun doRegister(mobile:String,code:String,password:String,is_gymnasiums:String): Observable<BaseModle> {
        val listParams = arrayListOf<ParamBean>(
                ParamBean("mobile", mobile),
                ParamBean("verification_code", code),
                ParamBean("password", password),
                ParamBean("is_gymnasiums", is_gymnasiums),
                ParamBean("confirm_password", password))
        return apiService?.verifyRegister(AESUtils.encrypt(
                JsonParamsHelper.creatRequestParams(listParams), GlobalConfig.DES_KEY))
                ?: Observable.just(BaseModle())
    }

    /**
     * Like doRegister, this fills confirm_password from the same password argument, so a mismatch
     * can never reach the server.
     */
    fun retrievePassword(mobile:String,code:String,password:String): Observable<BaseModle> {
        val listParams = arrayListOf<ParamBean>(
                ParamBean("mobile", mobile),
                ParamBean("verification_code", code),
                ParamBean("password", password),
                ParamBean("confirm_password", password))
        return apiService?.retrievePassword(AESUtils.encrypt(
                JsonParamsHelper.creatRequestParams(listParams), GlobalConfig.DES_KEY))
                ?: Observable.just(BaseModle())
    }

    /**
     * The parameter list is built in a different order from the arguments, with unionid placed
     * before openid.
     */
    fun bindWechat(headimgurl: String,nickname: String,sex: String,openid:String,unionid:String): Observable<BaseModle> {
        val listParams = arrayListOf<ParamBean>(
                ParamBean("headimgurl", headimgurl),
                ParamBean("nickname", nickname),
                ParamBean("sex", sex),
                ParamBean("unionid", unionid),
                ParamBean("openid", openid))
        return apiService?.bindWechat(GlobalConfig.login_ToKen,AESUtils.encrypt(JsonParamsHelper.creatRequestParams(listParams), GlobalConfig.DES_KEY))
                ?: Observable.just(BaseModle())
    }

    /**
     * Sends both the login token and the WeChat profile fields, and pid is added as one more
     * field.
     */
    fun wx_login(headimgurl: String,nickname: String,sex: String,openid:String,pid:String,unionid:String): Observable<LoginModle> {
        val listParams = arrayListOf<ParamBean>(
                ParamBean("headimgurl", headimgurl),
                ParamBean("nickname", nickname),
                ParamBean("sex", sex),
                ParamBean("pid", pid),
                ParamBean("unionid", unionid),
                ParamBean("openid", openid))
        return apiService?.wx_login(GlobalConfig.login_ToKen,AESUtils.encrypt(JsonParamsHelper.creatRequestParams(listParams), GlobalConfig.DES_KEY))
                ?: Observable.just(LoginModle())
    }

    /**退出*/
    fun doLogout(): Observable<BaseModle> {
        // Even with no fields, the empty parameter list goes through the same build and encrypt
        // steps, so logout still sends a content value.
        return apiService?.logout(GlobalConfig.login_ToKen,AESUtils.encrypt(
                JsonParamsHelper.creatRequestParams(arrayListOf<ParamBean>()), GlobalConfig.DES_KEY))
                ?: Observable.just(BaseModle())
    }
}
