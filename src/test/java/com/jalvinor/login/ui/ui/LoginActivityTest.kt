/*
 * Covers WeChat login and binding, the agreement link and LoginHelper's failure toast, against a
 * StubServer that is restarted per test. setUp wraps the app's IWXAPI so that every sendReq is
 * captured instead of reaching WeChat. weChatAnswers then plays WeChat's reply into
 * WXEntryActivity. As the assertions show, the server derives openid and unionid from the reply
 * code by the prefixes o_ and u_, which lets each test find the account it created.
 */
package com.jalvinor.login.ui.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.Backend
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.api.LoginManager
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.R
import com.jalvinor.ui.ui.UserInfoActivity
import com.jalvinor.ui.wxapi.WXEntryActivity
import com.jalvinor.waitFor
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Requests the app tried to send to WeChat, in order. The tests read the last one or the only
     * one.
     */
    private val sent = ArrayList<BaseReq>()

    @Before
    fun setUp() {
        Backend.fresh()
        // WeChat is not installed: keep the app's real IWXAPI but record what it sends to WeChat.
        val real = BaseApplication.mWxApi
        // sendReq is captured and answers true. Every other method goes to the real object, with
        // null arguments passed as an empty array.
        BaseApplication.mWxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java), InvocationHandler { _, m, a ->
            if (m.name == "sendReq") sent.add(a[0] as BaseReq).let { true } else m.invoke(real, *(a ?: arrayOf()))
        }) as IWXAPI
    }

    /** WeChat answers the auth request: it starts the app's WXEntryActivity through the SDK's message channel. */
    private fun weChatAnswers(code: String, err: Int = BaseResp.ErrCode.ERR_OK): WXEntryActivity {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle().apply {
            // The reply echoes the state of the last SendAuth.Req sent, and the token entry marks
            // the bundle as an SDK message.
            SendAuth.Resp().also { it.errCode = err; it.code = code; it.state = (sent.last() as SendAuth.Req).state }.toBundle(this)
            putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = WXEntryActivity::class.java.name; content = "weixin://sendresp"; this.bundle = bundle })
        // Under Robolectric, send only records the intent, so the entry activity is built by hand
        // from the next started activity.
        return Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun weChatLoginOfNewUserTakesInviterFromClipboardAndMustBindPhone() {
        (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("invite", "复制口令打开APP：邀请\$pid\$10001"))
        // The clipboard text set above carries inviter 10001 after the $pid$ marker, and that id
        // must end up as the new user's master.
        val login = login()
        login.findViewById<TextView>(R.id.wcLoginButton).performClick()
        // One tap sends exactly one auth request, with the userinfo scope.
        val req = sent.single() as SendAuth.Req
        assertEquals("snsapi_userinfo", req.scope)

        val entry = weChatAnswers("newwx1")
        // The entry activity finishes as soon as it passes the reply on. Login finishes only after
        // the server call.
        assertTrue(entry.isFinishing)
        waitFor("WeChat login") { login.isFinishing }
        val user = Backend.server!!.backend.users.values.single { it.openid == "o_newwx1" }
        assertEquals(user.token, GlobalConfig.login_ToKen)
        assertEquals(10001, user.master)
        assertEquals("微信用户wwx1", user.wechat_nick_name)
        // A new WeChat account has no phone, so login goes on to the bind page in mode 1.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(BindPhoneActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("TYPE", 0))
    }

    @Test
    fun weChatLoginOfUserWithPhoneOnlyFinishesLogin() {
        val login = login()
        login.findViewById<TextView>(R.id.wcLoginButton).performClick()
        weChatAnswers("wx10001")
        waitFor("WeChat login") { login.isFinishing }
        assertEquals(Backend.server!!.backend.users[10001]!!.token, GlobalConfig.login_ToKen)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun weChatBindFromUserInfoSavesOpenidOnAccount() {
        Backend.login("13800000002")
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        waitFor("WeChat state") { info.findViewById<TextView>(com.jalvinor.ui.R.id.wcBindView).text == "未绑定" }
        info.findViewById<LinearLayout>(com.jalvinor.ui.R.id.wcBindLayout).performClick()
        // Tapping bind on the user info page marks LoginHelper's shared instance as binding, so
        // the WeChat reply binds the account rather than logging in.
        assertEquals(1, LoginHelper.instances.isBind)
        weChatAnswers("bind2")
        waitFor("bind reply") { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        val user = Backend.server!!.backend.users[10002]!!
        assertEquals("o_bind2" to "u_bind2", user.openid to user.unionid)
    }

    @Test
    fun closedLoginScreenDoesNotOpenTheBindPageAgain() {
        // A first login screen is created and destroyed before the live one. The bind page must
        // still start exactly once.
        Robolectric.buildActivity(LoginActivity::class.java).setup().destroy()
        val login = login()
        login.findViewById<TextView>(R.id.wcLoginButton).performClick()
        weChatAnswers("newwx2")
        waitFor("WeChat login") { login.isFinishing }
        assertEquals(BindPhoneActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun refusedWeChatUserInfoIsToldOnScreen() {
        // The user info request for this token fails, and the toast shows the fixed prefix with
        // nothing after it.
        LoginHelper.instances.getUserInfo("expired", "o_x", "u_x")
        waitFor("failure toast") { ShadowToast.getTextOfLatestToast() == "获取微信用户信息失败：" }
    }

    @Test
    fun weChatOAuthLoginReturnsTheAccountToken() {
        // wcLogin is called directly and blocks for the first reply. The returned token must
        // belong to the account that now holds openid o_oauth.
        val token = LoginManager.wcLogin("o_oauth", "小王", "", "1").blockingFirst().token
        assertEquals(Backend.server!!.backend.users.values.single { it.openid == "o_oauth" }.token, token)
    }

    @Test
    fun cancelledAuthorisationLogsNobodyIn() {
        val login = login()
        login.findViewById<TextView>(R.id.wcLoginButton).performClick()
        // A cancelled authorisation shows its toast at once, leaves the token empty and keeps the
        // login screen open.
        weChatAnswers("", BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals("微信授权已取消", ShadowToast.getTextOfLatestToast())
        assertEquals("", GlobalConfig.login_ToKen)
        assertTrue(!login.isFinishing)
    }

    @Test
    fun agreementOpensFromLoginScreen() {
        val login = login()
        val link = login.findViewById<TextView>(R.id.serviceLayout)
        // Checks the link text, then that clicking it opens ServiceActivity and that the agreement
        // text begins as expected.
        assertEquals("[达中用户协议]", link.text.toString())
        link.performClick()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(ServiceActivity::class.java.name, next.component!!.className)
        val page: Activity = Robolectric.buildActivity(ServiceActivity::class.java, next).setup().get()
        assertTrue(page.findViewById<TextView>(R.id.serviceTextView).text.startsWith("欢迎使用达中。注册或登录即表示您同意本协议。"))
    }
}
