/*
 * Customer support screen: initData asks the presenter for contact details, and callBackCustomer
 * stores the QQ, WeChat and business keys and shows them. The click listeners set up in initViews
 * read those stored fields at tap time, so a tap before the callback uses the initial empty
 * strings. The guide and income rows log an analytics event before opening their screens.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.helper.WCHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.constract.CustomerContract
import com.jalvinor.presenter.constract.CustomerContract.CustomerPresenter
import com.jalvinor.ui.R
import com.jalvinor.utils.wc.QQUtils
import kotlinx.android.synthetic.main.activity_customer.*

/**
 *@Description: 客户支持
 */
class CustomerActivity : BaseActivity<CustomerPresenter>(), CustomerContract.CustomerView {

    // Passed on to QQUtils together with the QQ key, while the business button always passes 0.
    private var mQQType: Int = 0
    private var qqKey: String = ""
    private var wcKey: String = ""
    private var businessKey: String = ""

    override fun initContentView(): Int {
        return R.layout.activity_customer
    }

    override fun initViews() {
        initToorBar(toolbar)
        wcAddView.setOnClickListener { WCHelper.copyAnnOpenWechat("微信号", wcKey, this) }
        qqAddView.setOnClickListener { QQUtils.jionQQorQQGroup(qqKey, mQQType, this@CustomerActivity) }
        bussinessAddView.setOnClickListener { QQUtils.jionQQorQQGroup(businessKey, 0, this@CustomerActivity) }
        guideLayout.setOnClickListener {
            //帮助指南
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_25.toString())
            ProblemActivity.newInstance(this, 1)
        }
        srznLayout.setOnClickListener {
            MobclickAgent.onEvent(this, MobclickAgentHelper.type_24.toString())
            ContentDetailActivity.newInstance(this, getString(R.string.persion_income), 12)
        }
        masterLayout.setOnClickListener { TeacherActivity.newInstance(this) }
    }

    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, CustomerActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initPresenter(): CustomerPresenter? {
        return  CustomerPresenter(this)
    }

    override fun initData() {
        mPresenter?.requestCustomer()
    }

    @SuppressLint("SetTextI18n")
    override fun callBackCustomer(qqKey: String?, wcKey: String?, businessKey: String?, qqtype: Int, wechat_url: String) {
        this.mQQType = qqtype
        // A null key falls back to a fixed digit string, so each button still has a value to pass
        // on.
        this.qqKey = qqKey ?: "100000000"
        this.wcKey = wcKey ?: "10000000000"
        // Visibility is decided from the raw businessKey argument before the fallback below. A
        // null or empty key therefore hides the business row even though a fallback value is
        // stored.
        businessLayout.visibility = if (TextUtils.isEmpty(businessKey)) View.GONE else View.VISIBLE
        this.businessKey = businessKey ?: "100000000"
        // The parameters shadow the fields here, so these texts come from the raw arguments, not
        // the stored fallbacks.
        wcView.text = "($wcKey)"
        qqView.text = "($qqKey)"
        swView.text = "($businessKey)"
        GlideUtils.loadImage(this, wechat_url, wcLogoView)
    }
}
