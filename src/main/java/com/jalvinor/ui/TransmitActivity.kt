/*
 * initData asks the presenter for the transmit data, and the answer comes back through showData,
 * the TransmitView callback. showData fills the count, the money and the explanation WebView.
 */
package com.jalvinor.ui

import android.content.Context
import android.content.Intent

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.TransmitContract
import com.jalvinor.presenter.modle.TransmitModle
import kotlinx.android.synthetic.main.activity_transmit.*

/**
 * 转发赚钱活动
 */
class TransmitActivity : BaseActivity<TransmitContract.TransmitPresenter>(), TransmitContract.TransmitView {

    companion object {
        fun newInstance(context: Context) {
            // No NEW_TASK flag is added, so callers must pass an activity context.
            context.startActivity(Intent(context, TransmitActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_transmit
    }

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initPresenter(): TransmitContract.TransmitPresenter? {
        return TransmitContract.TransmitPresenter(this)
    }

    override fun initData() {
        mPresenter?.transmit()
    }

    override fun showData(modle: TransmitModle) {
        numView.text = modle.transmit_num.toString()
        moneyView.text = modle.money ?: "0.0"
        // The HTML loads with a null base URL, so relative links and images in it do not resolve.
        // A null explain renders an empty page.
        webView.loadDataWithBaseURL(null, modle.activity_explain ?: "", "text/html", "utf-8", null)
    }
}
