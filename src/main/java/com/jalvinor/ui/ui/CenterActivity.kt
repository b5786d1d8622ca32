/*
 * Shows a list of AdConfigModle.ListBean entries in a RecyclerView. newInstance packs eight string
 * extras, and initData reads them back and forwards them in the same order to the presenter's
 * executeActivity. The presenter answers through showActivityList, which hands the list to the
 * adapter. That needs initViews to have created the adapter before any result arrives.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ActivityContract
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ActivityAdapter

/**
 * 活动列表页面
 */
class CenterActivity : BaseActivity<ActivityContract.ActivityPresenter>(), ActivityContract.ActivityView {

    companion object {

        /**
         * Each parameter is stored under a key equal to its own name. Null values are allowed and
         * come back as null in initData.
         */
        fun newInstance(context: Context, activity_type: String?, progress_type: String?, transmit_type: String?, pachira_macrocarpa_type: String?,
                        activity_msg: String?, progress_msg: String?, transmit_msg: String?, pachira_msg: String?) {
            val intnet = Intent(context, CenterActivity::class.java)
            intnet.putExtra("activity_type", activity_type)
            intnet.putExtra("progress_type", progress_type)
            intnet.putExtra("transmit_type", transmit_type)
            intnet.putExtra("pachira_macrocarpa_type", pachira_macrocarpa_type)
            intnet.putExtra("activity_msg", activity_msg)
            intnet.putExtra("progress_msg", progress_msg)
            intnet.putExtra("transmit_msg", transmit_msg)
            intnet.putExtra("pachira_msg", pachira_msg)
            context.startActivity(intnet)
        }

    }

    /**
     * Assigned in initViews. Reading it earlier, for example from a showActivityList call made
     * before then, throws UninitializedPropertyAccessException.
     */
    private lateinit var activityAdapter: ActivityAdapter

    override fun initContentView(): Int {
        return R.layout.activity_center
    }

    override fun initViews() {

        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolBar)

        activityAdapter = ActivityAdapter()

        // This tells the RecyclerView that its own size does not change with adapter content, so
        // item changes need no full relayout.
        findViewById<RecyclerView>(R.id.recyclerview).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = activityAdapter


    }

    override fun initPresenter(): ActivityContract.ActivityPresenter? {
        return ActivityContract.ActivityPresenter(this)
    }

    override fun initData() {

        // The argument order must match executeActivity's parameters: the four type extras first,
        // then the four message extras.
        mPresenter?.executeActivity(intent.getStringExtra("activity_type"), intent.getStringExtra("progress_type"), intent.getStringExtra("transmit_type"),
                intent.getStringExtra("pachira_macrocarpa_type"), intent.getStringExtra("activity_msg"), intent.getStringExtra("progress_msg"),
                intent.getStringExtra("transmit_msg"), intent.getStringExtra("pachira_msg"))
    }

    override fun showActivityList(list: List<AdConfigModle.ListBean>?) {

        // The list may be null and is passed to setNewData unchanged.
        activityAdapter.setNewData(list)

    }
}
