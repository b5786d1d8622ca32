/*
 * A single shared object coordinates login. Callers check the stored token through isLogin, which
 * opens LoginActivity when the token is empty and registers a LoginCallBack. That callback is
 * answered from an RxBus subscription made at construction, which reacts to LoginStatusBean codes
 * on the main thread and then drops the callback. WeChat login runs as a chain: wxLogin sends the
 * SendAuth request, getOpenID turns an authorization code into an access token and ids,
 * getUserInfo fetches the profile, and isBind picks bindWechat or wx_login. wx_login stores the
 * returned token and posts a WeChat-login status event.
 */
package com.jalvinor.login.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.login.ui.modle.WCModle
import com.jalvinor.login.ui.modle.WCUser
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginHelper private constructor() {

    /**
     * Only one callback is held at a time: each isLogin overload that takes a callback replaces
     * it, and the status subscriber sets it to null after handling codes 1, 2 or 3.
     */
    private var mloginCallBack : LoginCallBack? = null
    /**
     * Set by wx_login, and true only when the server reports no bound mobile together with a
     * mandatory binding.
     */
    var mustBindPhone : Boolean = false
    /**
     * Read by getUserInfo, where only 1 selects bindWechat and any other value signs in.
     */
    var isBind : Int = 0  //1:绑定 0:登录

    init {
        initLogin()
    }

    companion object {
        /**
         * The lazy value uses SYNCHRONIZED mode, so the constructor and its RxBus subscription run
         * once even if several threads reach it first.
         */
        val instances : LoginHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            LoginHelper()
        }
    }

    @SuppressLint("CheckResult")
    private fun initLogin(){
        // Subscribes on io but delivers on the main thread, so callbacks may touch UI. The
        // returned subscription is not kept, so it lives as long as the process.
        RxBus.toFlowable(LoginStatusBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<LoginStatusBean>{
                    override fun accept(it: LoginStatusBean) {
                        // Codes not listed here, such as wcLogin_Success_Code, fall through and
                        // leave the callback registered.
                        when(it.mCode){
                            LoginStatusBean.Login_Success_Code-> {
                                LogUtlis.d("监听到登录成功")
                                if(mloginCallBack != null){
                                    mloginCallBack?.loginSuccess()
                                }
                                this@LoginHelper.mloginCallBack = null
                            }
                            LoginStatusBean.Login_Success_Cancle->{
                                LogUtlis.d("监听到登录取消")
                                if(mloginCallBack != null){
                                    mloginCallBack?.loginCancle()
                                }
                                this@LoginHelper.mloginCallBack = null
                            }
                            // A logout reaches the waiting callback as loginCancle, the same as a
                            // cancelled login.
                            LoginStatusBean.Logout_Success_Code->{
                                LogUtlis.d("监听到退出登录成功")
                                if(mloginCallBack != null){
                                    mloginCallBack?.loginCancle()
                                }
                                this@LoginHelper.mloginCallBack = null
                            }
                        }
                    }
                })
    }

    fun isLogin() : Boolean{
        // Logged in means the global token is non-empty, and wx_login writes that token.
        return !TextUtils.isEmpty(GlobalConfig.login_ToKen)
    }

    fun isLogin(context: Context) : Boolean {
        if (!isLogin()) {
        LoginActivity.newInstance(context,0)
    }
        // The result reflects the token at call time. The outcome of the opened login screen does
        // not come back through this return value.
        return isLogin()
    }

    fun isLogin(context: Context, loginCallBack: LoginCallBack) : Boolean{
        this.mloginCallBack = loginCallBack
        if (!isLogin()) {
            LoginActivity.newInstance(context,0)
        }else{
            if(this.mloginCallBack != null){
                // When already logged in, the callback fires at once but stays stored until the
                // next handled status event clears it.
                mloginCallBack?.loginSuccess()
            }
        }
        return isLogin()
    }

    fun isLogin(context: Context,type : Int,loginCallBack: LoginCallBack) : Boolean{
        this.mloginCallBack = loginCallBack
        if (!isLogin()) {
            // Same as the two-argument form except for the screen type passed to LoginActivity,
            // since the overload above always passes 0.
            LoginActivity.newInstance(context,type)
        }else{
            if(this.mloginCallBack != null){
                mloginCallBack?.loginSuccess()
            }
        }
        return isLogin()
    }

    /**
     * 微信登录
     */
    fun wxLogin(){
        //微信登录
        val req = SendAuth.Req()
        // Asks for the user-info scope, which getUserInfo relies on for the avatar, nickname and
        // sex.
        req.scope = "snsapi_userinfo"
        req.state = "xinyun_wx_login"
        BaseApplication.mWxApi.sendReq(req)
    }

    @SuppressLint("CheckResult")
    fun getOpenID(code: String){
        // An empty code ends the flow with no callback and no message.
        if(TextUtils.isEmpty(code))return

        // There is no observeOn here, so the consumer and its getUserInfo call run on the io
        // scheduler, and getUserInfo switches to the main thread itself.
        WcManager.getOpenid(GlobalConfig.WC_APPID,GlobalConfig.WC_AppSecret,code).subscribeOn(Schedulers.io())
                .subscribe (object : Consumer<WCModle> {
                    override fun accept(it: WCModle) {
                        LogUtlis.d("opendid : ${it.openid}")
                        try {
                            // A null access_token, openid or unionid makes a !! throw, and the
                            // empty catch then ends the chain without any notice.
                            getUserInfo(it.access_token!!,it.openid!!,it.unionid!!)
                        }catch (e : Exception){
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun getUserInfo(token : String,openId : String,unionid : String){
        val userInfo = WcManager.userinfo(token,openId)
        userInfo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (object : Consumer<WCUser> {
                    override fun accept(it: WCUser?) {
                        if(it == null)return
                        try{
                            // The branch depends on isBind: 1 links WeChat to the current account,
                            // and anything else signs in with it.
                            if(isBind ==1){
                                bindWechat(it.headimgurl!!,it.nickname!!,it.sex.toString(),openId,unionid)
                            }else{
                                wx_login(it.headimgurl!!,it.nickname!!,it.sex.toString(),openId,unionid)
                            }
                        }catch (e : Exception){
                            // Reached when a !! on headimgurl or nickname throws, or when the
                            // chosen call below throws.
                            Toast.makeText(BaseApplication.context,"获取微信用户信息失败：",Toast.LENGTH_LONG).show()
                        }
                    }
                })
    }

    /**
     * 微信绑定
     */
    fun bindWechat(headimgurl : String,nickname : String,sex : String,openid:String,unionid : String){
        // Either outcome only shows a toast; it changes no login state and posts no status event.
        LoginManager.bindWechat(headimgurl, nickname, sex, openid, unionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>(){
                    override fun onSuccess(o: BaseModle) {
                        Toast.makeText(BaseApplication.context,"绑定成功",Toast.LENGTH_LONG).show()
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        Toast.makeText(BaseApplication.context,msg,Toast.LENGTH_LONG).show()
                    }
                })

    }

    /**
     * Sent with every wx_login request, and it stays empty unless a caller sets it beforehand.
     */
    var pid : String = ""

    /**
     * 微信登陆
     */
    fun wx_login(headimgurl : String,nickname : String,sex : String,openid:String,unionid : String){
        LoginManager.wx_login(headimgurl, nickname, sex, openid,pid, unionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<LoginModle>(){
                    override fun onSuccess(o: LoginModle) {
                        // For example, is_bind_mobile 0 with must_bind_mobile 1 gives true, while
                        // is_bind_mobile 1 gives false whatever must_bind_mobile holds.
                        mustBindPhone = o.is_bind_mobile <= 0 && o.must_bind_mobile == 1
                        // A null token becomes empty, so isLogin() then reports logged out.
                        GlobalConfig.login_ToKen = o.token ?: ""
                        LoginSharedPreference.setLoginToken(GlobalConfig.login_ToKen)
                        // Posts code 4, which this class's own subscriber does not handle, so a
                        // stored callback is not invoked by this event.
                        RxBus.post(LoginStatusBean(LoginStatusBean.wcLogin_Success_Code))
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        // On failure no token is written and no status event is posted.
                        Toast.makeText(BaseApplication.context,msg,Toast.LENGTH_LONG).show()
                    }
                })
    }

}
