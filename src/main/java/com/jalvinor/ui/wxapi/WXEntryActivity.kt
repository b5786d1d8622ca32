/*
 * Exists for a single callback. Both onCreate and onNewIntent hand the intent to the shared WeChat
 * API object, which calls onReq or onResp, and both of those finish the page. If the API rejects
 * the intent or throws, the page finishes at once.
 */
package com.jalvinor.ui.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.jalvinor.base.BaseApplication
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.utils.rx.RxBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat returns here: an authorised login hands its code to LoginHelper.getOpenID, a refused or
 * cancelled one ends the login as cancelled. The page closes itself.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current when an existing instance is reused.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        try {
            if (!BaseApplication.mWxApi.handleIntent(intent, this)) finish()
        } catch (e: Exception) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Responses other than SendAuth.Resp, such as share results, are ignored and the page
        // simply closes.
        if (resp is SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A null code is passed on as the empty string.
                LoginHelper.instances.getOpenID(resp.code ?: "")
            } else {
                Toast.makeText(this, "微信授权已取消", Toast.LENGTH_SHORT).show()
                RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Cancle))
            }
        }
        finish()
    }
}
