/*
 * Hosts ApprenticeFragment inside framelayout. There is no presenter, so the type parameter is
 * Void and initPresenter returns null.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.ApprenticeFragment

/**
 * 我的徒弟列表
 */
class ApprenticeListActivity : BaseActivity<Void>() {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ApprenticeListActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_apprentice_list
    }

    override fun initViews() {
        initToorBar(findViewById<Toolbar>(R.id.toolbar))
    }

    override fun initPresenter(): Void? {
        return null
    }

    /**
     * add, not replace: every run of initData puts another ApprenticeFragment into framelayout on
     * top of any already there.
     */
    override fun initData() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.framelayout, ApprenticeFragment.newInstance())
        fragmentTransaction.commit()
    }
}
