/*
 * Shows a paged income list under a header that opens WalletActivity when clicked. initData adds
 * the header before the first request, so headerView is already set when the presenter calls
 * showData. Each response writes two totals into the header and then passes the rows to setData.
 */
package com.jalvinor.ui.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.RevenueContract2
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.adapter.IncomeRecordAdapter2

class RevenueDetailFragment2 :
    BaseRecyclerViewFragment<RevenueContract2.RevenuePresenter, IncomeRecordModle2.ListBean, IncomeRecordAdapter2>(),
    RevenueContract2.RevenueView {
    private lateinit var headerView: View
    override fun initAdapter(): IncomeRecordAdapter2 {
        return IncomeRecordAdapter2()
    }

    override fun initPresenter() = RevenueContract2.RevenuePresenter(this)

    override fun initData() {
        mPage = 1
        headerView = addHeader(R.layout.layout_wallet_header2)
        headerView.setOnClickListener {
            WalletActivity.newInstance(activity!!)
        }
        requestData()
    }

    override fun requestData() {
        mPresenter?.requestData(mPage)
    }

    override fun onRefresh() {
        mPage = 1
        // Goes back to page 1 and clears both inherited flags before asking again; the header
        // stays in place.
        mRefreshing = false
        mReplaceOnRefresh = false
        requestData()
    }

    override fun showData(modle: IncomeRecordModle2) {
        modle.let {
            // Empty or null totals show as "0.0". share_all fills shareView, and count_all fills
            // recruitView.
            headerView.findViewById<TextView>(R.id.shareView).text = if (TextUtils.isEmpty(it.share_all)) "0.0" else it.share_all
            headerView.findViewById<TextView>(R.id.recruitView).text = if (TextUtils.isEmpty(it.count_all)) "0.0" else it.count_all
            var list: List<IncomeRecordModle2.ListBean>? = it.list
            // an empty first page still shows one placeholder item
            if ((list == null || list.isEmpty()) && mPage == 1) {
                val  listBean = IncomeRecordModle2.ListBean()
                listBean.time = "0"
                list = arrayListOf(listBean)
            }
            setData(list,false)
        }
    }

    companion object {
        fun newInstance(): RevenueDetailFragment2 {
            return RevenueDetailFragment2()
        }
    }
}
