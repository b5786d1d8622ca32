package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

/**
 * The daily income detail, RevenueDetailFragment2, is hosted by the layout itself. The activity has
 * no presenter and loads no data.
 */
class Wallet2Activity : BaseActivity<Void>() {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, Wallet2Activity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_wallet2
    }

    override fun initViews() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
    }

    /**
     * A null presenter is allowed because the type parameter is Void.
     */
    override fun initPresenter(): Void? {
        return null
    }

    override fun initData() {

    }
}
