package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

/**
 * Screen with only a toolbar; initData loads nothing and no presenter is created, since
 * initPresenter returns null.
 */
class WithDrawBillActivity : BaseActivity() {

    companion object {
        fun newInstance(act: Activity) {
            val intent = Intent(act, WithDrawBillActivity::class.java)
            act.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_with_draw_bill
    }

    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)

    }

    override fun initData() {
    }

    override fun initPresenter() = null
}
