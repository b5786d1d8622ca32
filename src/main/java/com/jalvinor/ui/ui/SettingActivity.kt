/*
 * initData asks the presenter for the cache size and the version text, which come back through
 * callBackCache and callBackVersion into their views. Tapping the cache row asks the presenter to
 * clear the cache. Logout is offered only while LoginHelper reports a login.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.view.View

import com.jalvinor.base.BaseActivity
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.constract.SettingContract
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.utils.rx.RxBus
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置: 缓存, 版本, 退出登录
 */
class SettingActivity : BaseActivity<SettingContract.SettingPresenter>(), SettingContract.SettingView {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        initToorBar(toolbar)
        cacheLayout.setOnClickListener { mPresenter?.clearCache(this) }
        // Visibility is decided once, when the views are set up, and isn't updated while the page
        // stays open.
        logoutButton.visibility = if (LoginHelper.instances.isLogin()) View.VISIBLE else View.GONE
        logoutButton.setOnClickListener { mPresenter?.doLogout() }
    }

    override fun initPresenter(): SettingContract.SettingPresenter? {
        return SettingContract.SettingPresenter(this)
    }

    override fun initData() {
        mPresenter?.initCache(this)
        mPresenter?.getVersion(this)
    }

    override fun callBackCache(cache: String) {
        cacheView.text = cache
    }

    override fun callBackVersion(versions: String) {
        versionView.text = versions
    }

    // The tokens are already cleared; the main screen comes back in its logged-out state.
    override fun callBackLogout(msg: String?) {
        showMsg(msg)
        // The Logout_Success_Code status goes out on RxBus before MainActivity is started, so
        // subscribers can react first.
        RxBus.post(LoginStatusBean(LoginStatusBean.Logout_Success_Code))
        MainActivity.newInstance(this)
    }
}
