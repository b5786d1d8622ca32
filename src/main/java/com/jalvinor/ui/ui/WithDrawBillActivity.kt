/*
 * Opens a screen listing withdrawal records. newInstance starts it from another activity,
 * initContentView supplies the layout and initViews sets up the toolbar. initData attaches a
 * DrawRecordAdapter to the RecyclerView and requests one page from ApiManager.bill. That request
 * runs on the io scheduler and reports on the main thread, where it either fills the adapter or
 * shows the error message.
 */
package com.jalvinor.ui.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.WithDrawModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.DrawRecordAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Lists the user's withdrawal records (ApiManager.bill) through DrawRecordAdapter; no presenter is
 * created, since initPresenter returns null.
 */
class WithDrawBillActivity : BaseActivity<Void>() {

    companion object {
        /**
         * Starts the screen with an intent that carries no extras, so the screen gets no arguments
         * from its caller.
         */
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
        val adapter = DrawRecordAdapter()
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        // The adapter is attached while empty, so the list shows nothing until onSuccess swaps in
        // the response list through setNewData.
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Type "1" lists the user's withdrawal records, first page.
        ApiManager.bill("1", 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<WithDrawModle>() {
                    override fun onSuccess(o: WithDrawModle) {
                        adapter.setNewData(o.list)
                    }

                    // A failed request only shows the message, and the list stays empty.
                    override fun onError(errorType: Int, msg: String?) {
                        showMsg(msg)
                    }
                })
    }

    override fun initPresenter() = null
}
