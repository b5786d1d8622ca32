/*
 * Lists ArtiveBean rows under a WebView header. initViews builds the adapter and the header,
 * initData requests the data, and showData loads the explain HTML into the header and swaps in the
 * rows. adapter and headView are lateinit, so showData must not run before initViews.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.webkit.WebView

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ProgressContract
import com.jalvinor.presenter.modle.ProgressArtiveModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArtiveAdapter
import kotlinx.android.synthetic.main.activity_progress_active.*

/**
 * 本周进步奖
 */
class ProgressActiveActivity : BaseActivity<ProgressContract.ProgressPresenter>(), ProgressContract.ProgressView {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, ProgressActiveActivity::class.java))
        }
    }

    private lateinit var adapter: ArtiveAdapter
    private lateinit var headView: WebView

    override fun initContentView(): Int {
        return R.layout.activity_progress_active
    }

    override fun initViews() {
        initToorBar(toolbar)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ArtiveAdapter()
        // amounts of 20 or more are marked
        adapter.modifyColor = true
        // The header WebView is created in code and registered before the adapter is attached, so
        // it shows above the first row.
        headView = WebView(this)
        adapter.addHeaderView(headView)
        recyclerview.adapter = adapter
    }

    override fun initPresenter(): ProgressContract.ProgressPresenter? {
        return ProgressContract.ProgressPresenter(this)
    }

    override fun initData() {
        mPresenter?.progress()
    }

    override fun showData(modle: ProgressArtiveModle) {
        headView.loadDataWithBaseURL(null, modle.activity_explain ?: "", "text/html", "utf-8", null)
        // setNewData replaces every row at once instead of appending, so each response fully
        // redraws the list.
        adapter.setNewData(modle.list)
    }
}
