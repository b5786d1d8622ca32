/*
 * One screen handles both registering an account and recovering a password; the mode comes from
 * the "TYPE" extra that newInstance sets and initData reads. getCode and exoRegister check the
 * phone, code and password fields locally, then hand the request to the presenter. The contract
 * callbacks drive the code button's countdown and, on success, callBackfinish. callBackfinish
 * returns the phone, password and mode to the caller with RESULT_OK. In register mode an invite
 * code may be read from the clipboard.
 */
package com.jalvinor.login.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.jalvinor.base.BaseActivity
import com.jalvinor.login.presenter.LoginSharedPreference
import com.jalvinor.login.presenter.contract.RegisterContract
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.InputManagerUtils
import com.jalvinor.utils.app.MatchUtils
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity<RegisterContract.RegisterPresenter>(), RegisterContract.RegisterView {

    // Defaults to 1, the register mode, and initData overwrites it. A value other than 1 or 2
    // leaves the labels as laid out, and exoRegister then sends nothing after validation.
    private var mType = 1
    // phone and password are lateinit and read by callBackfinish. password is only assigned in
    // exoRegister once the phone and code checks pass.
    private lateinit var phone: String
    private lateinit var password: String
    // Sent only with doRegister, and stays empty unless getCopy or setInviteCode fills it.
    private var inviteCode: String = ""

    companion object {
        var REGISTER_CODE = 1111
        var REGISTER_TYPE = 1//注册类型
        var PASSWORD_TYPE = 2//找回密码类型
        /**
         * Started for a result with REGISTER_CODE, so the caller can match 1111 and read the
         * MOBILE, PASSWORD and TYPE extras set in callBackfinish.
         */
        fun newInstance(act: AppCompatActivity, type: Int) {
            val intent = Intent(act, RegisterActivity::class.java)
            intent.putExtra("TYPE", type)
            act.startActivityForResult(intent, REGISTER_CODE)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_register
    }

    override fun initViews() {
        codeView.setOnClickListener { getCode() }
        registerButton.setOnClickListener { exoRegister() }
        backView.setOnClickListener { onBackPressed() }
        // The listener always returns false, so Enter still reaches the field's own handling after
        // exoRegister runs.
        passwordEditText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                exoRegister()
            }
            false
        }
        loginButton.setOnClickListener { finish() }
    }

    override fun initPresenter(): RegisterContract.RegisterPresenter? {
        return RegisterContract.RegisterPresenter(this)
    }

    override fun initData() {
        // A missing extra falls back to 1, which is register mode.
        mType = intent.getIntExtra("TYPE", 1)
        if (mType == REGISTER_TYPE) {
            titleView.text = getString(R.string.login_register)
            registerButton.text = getString(R.string.register_now)
            masterLayout.visibility = View.VISIBLE
            getCopy(this)
        } else if (mType == PASSWORD_TYPE) {
            // Password mode pre-fills the stored login mobile and hides masterLayout.
            mobileEditText.setText(LoginSharedPreference.getLoginMobile())
            titleView.text = getString(R.string.login_password)
            registerButton.text = getString(R.string.login_password)
            masterLayout.visibility = View.GONE
        }
    }


    // Reads only the first clipboard item and splits it on the marker. For "abc$pid$X7Q" the split
    // gives ["abc", "X7Q"], so inviteCode becomes "X7Q" and masterLayout is hidden. With two
    // markers, "a$pid$B$pid$c" yields "B". Text with no marker leaves everything unchanged. Any
    // exception makes masterLayout visible.
    fun getCopy(context: Context) {
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = clipboard.primaryClip
            if (clipData != null && clipData.itemCount > 0) {
                // 从数据集中获取（粘贴）第一条文本数据
                val msg = clipData.getItemAt(0).text.toString()
                // The backslashes stop Kotlin string templating, so the delimiter is the literal
                // text $pid$.
                val split = msg.split("\$pid\$")
                if (!split.isEmpty() && split.size > 1) {
                    inviteCode = split[1]
                    masterLayout.visibility = View.GONE
                }
                LogUtlis.e("粘贴板内容：" + msg)
            }
        }catch (e:Exception){
            masterLayout.visibility = View.VISIBLE
        }

    }

    fun getInviteCode(): String {
        return inviteCode
    }

    fun setInviteCode(code: String) {
        inviteCode = code
    }

    //获取验证码
    private fun getCode() {
        // The trimmed phone is stored and mType is forwarded, so the presenter can tell which flow
        // the code is for.
        phone = mobileEditText.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }
        if (!MatchUtils.isMoble(phone)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }
        mPresenter?.requestMobileCode(phone, mType)
    }

    //注册或找回密码
    private fun exoRegister() {
        phone = mobileEditText.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            showMsg(getString(R.string.login_error_no_phone))
            return
        }
        if (!MatchUtils.isMoble(phone)) {
            showMsg(getString(R.string.login_error_format_phone))
            return
        }
        val code = codeEditText.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            showMsg(getString(R.string.code_empty))
            return
        }
        // After trimming, the code must be exactly 6 characters.
        if (code.length != 6) {
            showMsg(getString(R.string.code_format_error))
            return
        }

        password = passwordEditText.text.toString().trim()
        if (TextUtils.isEmpty(password)) {
            showMsg(getString(R.string.login_error_no_password))
            return
        }
        // Reached only once all fields pass; the keyboard closes before the loading dialog shows.
        InputManagerUtils.closeKeybord(passwordEditText, this)
        if (mType == REGISTER_TYPE) {
            showLoading(getString(R.string.register_loading))
            mPresenter?.doRegister(phone, code, password, inviteCode)
        } else if (mType == PASSWORD_TYPE) {
            showLoading(getString(R.string.find_password_loading))
            mPresenter?.resetPassword(phone, code, password)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updataMobileCodeStatus(time: Long) {
        // Shows the remaining seconds and disables the button until endMobileCode re-enables it.
        codeView.text = "剩余" + time + " S"
        codeView.isEnabled = false
    }

    override fun endMobileCode() {
        codeView.text = getString(R.string.register_code)
        codeView.isEnabled = true
    }

    @SuppressLint("CheckResult")
    override fun callBackfinish() {
        // The password is saved on an IO thread in both modes; the result is set without waiting
        // for the save.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe {
            LoginSharedPreference.setLoginPassword(password)
        }
        hideLoading()
        val intent = Intent()
        intent.putExtra("MOBILE", phone)
        intent.putExtra("PASSWORD", password)
        intent.putExtra("TYPE", mType)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the presenter to close its timer, the source of the countdown updates, once the
        // screen is destroyed.
        mPresenter?.closeTimer()
    }
}
