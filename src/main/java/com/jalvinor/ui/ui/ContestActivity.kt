/*
 * Shows the contest screen: a list whose header carries the user's counts, rank and an HTML
 * explanation, and whose footer carries more HTML and a button to the invite screen. initViews
 * builds the list and inflates both extra views, and initData asks the presenter for data. The
 * presenter then calls showData, which fills the header, the footer and the rows. showData reads
 * the lateinit headView and footView, so it depends on initViews having run first.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.ContestContract
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ContestAdapter
import kotlinx.android.synthetic.main.activity_contest.*
import kotlinx.android.synthetic.main.layout_contest_footer.view.*

class ContestActivity : BaseActivity<ContestContract.ContestPresenter>(), ContestContract.ContestView {

    companion object {
        /**
         * Starts the screen with an explicit intent and passes no extras.
         */
        fun newInstance(activity: Context) {
            activity.startActivity(Intent(activity, ContestActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_contest
    }

    private lateinit var adapter: ContestAdapter
    private lateinit var headView: View
    private lateinit var footView: View

    override fun initViews() {
        initToorBar(toolbar)
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = ContestAdapter()
        recyclerview.adapter = adapter
        // Inflated with a null parent and kept in a field, because showData later looks up its
        // text and web views by id.
        headView = View.inflate(this, R.layout.layout_contest_header, null)
        adapter.addHeaderView(headView)
        footView = View.inflate(this, R.layout.layout_contest_footer, null)
        adapter.addFooterView(footView)
        footView.submitButton.setOnClickListener { InviteActivity.newInstance(this) }
    }

    override fun initPresenter(): ContestContract.ContestPresenter? {
        return ContestContract.ContestPresenter(this)
    }

    override fun initData() {
        // Nothing is requested when mPresenter is null.
        mPresenter?.megagame()
    }

    override fun showData(modle: ContestModle) {
        headView.findViewById<TextView>(R.id.recruitView).text = modle.invite_nun.toString()
        headView.findViewById<TextView>(R.id.effectiveView).text = modle.valid_nun.toString()
        headView.findViewById<TextView>(R.id.rankView).text = modle.my_nun
        // The explanation arrives as an HTML string and is rendered as text/html with UTF-8
        // encoding and no base URL.
        headView.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, modle.activity_explain, "text/html", "utf-8", null)
        footView.findViewById<WebView>(R.id.footerWebView).loadDataWithBaseURL(null, modle.activity_bottom, "text/html", "utf-8", null)
        // When the list is null or empty, one default ListBean is handed to the adapter, so the
        // list shows a single placeholder row instead of nothing.
        if (modle.list != null && modle.list!!.isNotEmpty()) {
            adapter.setNewData(modle.list)
        } else {
            adapter.setNewData(arrayListOf(ContestModle.ListBean()))
        }
    }
}
