/*
 * Runs the login screen, with entry points for WeChat login, phone login, registration, password
 * reset and the user agreement. initData subscribes to LoginStatusBean events on RxBus. On
 * wcLogin_Success_Code it closes this screen and either opens binding (type 1), when LoginHelper
 * requires a phone, or reposts the event as Login_Success_Code. onDestroy disposes the
 * subscription. A successful registration result logs in through the presenter, and once the
 * window is ready the clipboard is scanned for a pid.
 */
package com.jalvinor.login.ui.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.presenter.contract.LoginContract
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.R
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.log.LogUtlis
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登陆页面
 */
class LoginActivity : BaseActivity<LoginContract.LoginPresenter>(), LoginContract.LoginView {

    private var mType = 0
    // Kept so that onDestroy can dispose the bus subscription. Without this, the handler would
    // keep this activity referenced after it is destroyed.
    private var loginDisposable: Disposable? = null

    override fun initContentView(): Int {
        return R.layout.activity_login
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        StatusBarUtils.setStatusBarTranslucent(this)
        logoView.setImageResource(GlobalConfig.appLogoID)
        nameView.text = GlobalConfig.appName
        //监听是否登陆成功
        loginDisposable = RxBus.toFlowable(LoginStatusBean::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer{
                // Any other code is ignored, including the Login_Success_Code posted below, so
                // reposting cannot loop back into this handler.
                if (it.mCode == LoginStatusBean.wcLogin_Success_Code) {
                    LogUtlis.d("监听到登录成功")
                    // callBackLogin hides the loading view and finishes this activity before the
                    // next screen opens. newInstance with type 1 does not finish the caller, since
                    // only type 2 does.
                    callBackLogin("登陆成功")
                    if (LoginHelper.instances.mustBindPhone) {
                        //如果必须绑定手机，那么调转到绑定页面
                        BindPhoneActivity.newInstance(this, 1)
                    } else {
                        //其他情况下，都发送登陆成功
                        RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))
                    }
                }
            })

        //开启按钮效果动画
        val scaleAnimation: ScaleAnimation = ScaleAnimation(
            1f, 0.8f, 1f, 0.8f, // x轴和y轴都从1.0缩小到0.8
            Animation.RELATIVE_TO_SELF, 0.6f, // x轴的缩放基准为当前控件宽度的0.6
            Animation.RELATIVE_TO_SELF, 0.6f // y轴的缩放基准为当前控件高度的0.6
        )
        // With 1000 repeats the animation plays 1001 times, so 1500 ms × 1001 ≈ 25 minutes in
        // total.
        scaleAnimation.duration = 1500 // 动画时间1.5s
        scaleAnimation.repeatCount = 1000 // 重复1000次
        wcLoginButton.startAnimation(scaleAnimation)
    }

    override fun onDestroy() {
        loginDisposable?.dispose()
        super.onDestroy()
    }

    // msg is not used; the result is always to hide loading and close.
    override fun callBackLogin(msg: String?) {
        hideLoading()
        finish()
    }

    override fun initPresenter(): LoginContract.LoginPresenter? {
        return LoginContract.LoginPresenter(this)
    }

    override fun initViews() {
        closeView.setOnClickListener {
            finish()
        }
        wcLoginButton.setOnClickListener {
            showLoading()
            LoginHelper.instances.isBind = 0
            LoginHelper.instances.wxLogin()
        }
        phoneLoginLayout.setOnClickListener {
            // Type 2 also finishes this activity inside newInstance.
            BindPhoneActivity.newInstance(this, 2)
        }
        registerLayout.setOnClickListener {
            RegisterActivity.newInstance(this, RegisterActivity.REGISTER_TYPE)
        }
        passwordLayout.setOnClickListener {
            RegisterActivity.newInstance(this, RegisterActivity.PASSWORD_TYPE)
        }

        serviceLayout.text = "[${GlobalConfig.appName}用户协议]"
        serviceLayout.setOnClickListener {
            ServiceActivity.newInstance(this)
        }
        // post defers the read until after the current view setup has run.
        window.decorView.post { //界面准备好后读取粘贴板
            getCopy()
        }
    }


    /**
     * 获取粘贴板文本内容
     */
    fun getCopy() {
        LogUtlis.e("开始获取粘贴板内容")
        try {
            //获取剪切板管理器
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = clipboard.primaryClip
            if (null != clipData && clipData.itemCount > 0) {
                val item = clipData.getItemAt(0)
                val str = item.text.toString()
                // Splits on the literal "$pid$". For example, "abc$pid$123" gives ["abc","123"]
                // and pid "123", and "a$pid$1$pid$2" takes "1". A size above 1 already implies the
                // list is not empty.
                val split = str.split("\$pid\$")
                if (split.isNotEmpty() && split.size > 1) {
                    LoginHelper.instances.pid = split[1]
                }
                LogUtlis.e("粘贴板内容：$str")
            }
        } catch (e: Exception) {
            // Any failure is only logged, and pid keeps its previous value.
            LogUtlis.e("粘贴板内容：获取失败")
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data, such as a cancelled one, is ignored entirely.
        if (data == null) {
            return
        }
        if (requestCode == RegisterActivity.REGISTER_CODE && resultCode == Activity.RESULT_OK) {
            mType = data.getIntExtra("TYPE", 0)
            showLoading()
            // Logs in with the mobile number and password returned by the registration screen.
            mPresenter?.login(data.getStringExtra("MOBILE"), data.getStringExtra("PASSWORD"))
        }
    }


    companion object {
        /**
         * 跳转到登陆页面
         */
        fun newInstance(context: Context, type: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }

}
