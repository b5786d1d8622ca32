/*
 * Static page: a back-arrow toolbar and one TextView filled from service_agreement with the app
 * name.
 */
package com.jalvinor.login.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.login.ui.R

/**
 * 用户协议
 */
class ServiceActivity : BaseActivity<Nothing>() {

    override fun initContentView(): Int = R.layout.activity_service

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
    }

    override fun initData() {
        findViewById<TextView>(R.id.serviceTextView).text = getString(R.string.service_agreement, GlobalConfig.appName)
    }

    /**
     * Nothing? allows only null, so there is no presenter to detach.
     */
    override fun initPresenter(): Nothing? = null

    companion object {
        /**
         * Adds no FLAG_ACTIVITY_NEW_TASK, so it expects an activity context.
         */
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ServiceActivity::class.java))
        }
    }
}
