/*
 * Shows one screen for two flows, chosen by the "TYPE" extra: binding a phone number (1) or
 * logging in by phone (2). getCode and doPhone both trim the phone number and check it, and
 * doPhone also checks the verification code, before handing off to the presenter. The presenter
 * then reports back through updataMobileCodeStatus, endMobileCode and callBackFinish. hasBind
 * links callBackFinish to onDestroy, so a bind screen that is left without success clears
 * GlobalConfig.login_ToKen.
 */
package com.jalvinor.login.ui.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.contract.BindPhoneContract
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.MatchUtils
import com.jalvinor.utils.rx.RxBus
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity : BaseActivity<BindPhoneContract.BindPhonePresenter>(), BindPhoneContract.BindPhoneView {
    // Set only by callBackFinish in bind mode. onDestroy reads it to decide whether the token
    // survives.
    private var hasBind = false

    // Assigned at the start of getCode and doPhone before any read, so the lateinit is initialised
    // on both paths.
    private lateinit var phone: String

    private var mType = 1//1、绑定，2、登陆

    override fun initContentView(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initViews() {
        backView.setOnClickListener {
            finish()
        }
        codeView.setOnClickListener {
            getCode()
        }

        registerButton.setOnClickListener {
            doPhone()
        }
    }

    override fun initPresenter(): BindPhoneContract.BindPhonePresenter? {
        return BindPhoneContract.BindPhonePresenter(this)
    }

    override fun initData() {
        // A missing extra falls back to bind mode. The when has no else, so any other value keeps
        // the layout's default texts.
        mType = intent.getIntExtra("TYPE", 1)
        when (mType) {
            1 -> {
                titleView.text = "绑定手机号"
                registerButton.text = "立即绑定"
            }
            2 -> {
                titleView.text = "手机号登陆"
                registerButton.text = "立即登陆"
            }
        }
    }

    override fun callBackFinish() {
        // Only bind mode posts Login_Success_Code. In login mode the screen just closes.
        if (mType == 1) {
            hasBind = true
            //绑定成功
            RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))
        }
        finish()
    }

    override fun onDestroy() {
        //未绑定就返回时清空登陆状态，避免无效登陆
        if (!hasBind && mType == 1) {
            GlobalConfig.login_ToKen = ""
        }
        super.onDestroy()
    }


    /**
     * 获取验证码
     */
    private fun getCode() {
        // The predicate strips every character up to and including the space, including control
        // characters, from both ends.
        phone = mobileEditText.text.toString().trim { it <= ' ' }
        when {
            TextUtils.isEmpty(phone) -> showMsg(getString(R.string.login_error_no_phone))
            // mType is passed along with the phone, so the code request knows whether it is for
            // binding or login.
            !MatchUtils.isMoble(phone) -> showMsg(getString(R.string.login_error_format_phone))
            else ->
                mPresenter?.requestMobileCode(phone, mType)
        }
    }

    /**
     * 手机绑定或登录
     */
    private fun doPhone() {
        phone = mobileEditText.text.toString().trim { it <= ' ' }
        when {
            TextUtils.isEmpty(phone) -> showMsg(getString(R.string.login_error_no_phone))
            !MatchUtils.isMoble(phone) -> showMsg(getString(R.string.login_error_format_phone))
            else -> {
                // The code is checked only for emptiness and an exact length of 6. For example,
                // "12345" gives code_format_error, while "12a456" passes, since the characters
                // themselves are not checked.
                val code = codeEditText.text.toString().trim()
                when {
                    TextUtils.isEmpty(code) -> {
                        showMsg(getString(R.string.code_empty))
                    }
                    code.length != 6 -> {
                        showMsg(getString(R.string.code_format_error))
                    }
                    else -> {
                        // There is no else branch, so any type other than 1 or 2 sends nothing to
                        // the presenter.
                        when (mType) {
                            1 -> {
                                //绑定手机号
                                mPresenter?.bind_mobile(phone, code)
                            }
                            2 -> {
                                //登陆
                                mPresenter?.doLogin(phone, code)
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * 更新获取验证码状态
     * time：剩余时间
     */
    @SuppressLint("SetTextI18n")
    override fun updataMobileCodeStatus(time: Long) {
        // For example, time 42 shows "剩余42 S". Disabling the view blocks further code requests
        // until endMobileCode runs.
        codeView.text = "剩余${time} S"
        codeView.isEnabled = false
    }

    override fun endMobileCode() {
        // Restores the original label and re-enables taps once the countdown ends.
        codeView.text = getString(R.string.register_code)
        codeView.isEnabled = true
    }

    companion object {
        /**
         * 跳转到绑定手机或手机登陆页面
         */
        fun newInstance(act: AppCompatActivity, type: Int) {
            val intent = Intent(act, BindPhoneActivity::class.java)
            intent.putExtra("TYPE", type)
            act.startActivity(intent)
            // Login mode also finishes the calling screen, so it is replaced. Bind mode leaves the
            // caller on the stack.
            if (type == 2) {
                act.finish()
            }
        }
    }

}
