/*
 * Shows income records for the string "TYPE" argument, with a wallet header that holds three
 * totals. The presenter is asked for that type and the current page. It reports the totals through
 * showHeaderData and the rows through showData, as two separate calls. The header is inflated on
 * the first non-null totals, so hasAddHeader and the lateinit headerView must stay in step.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.RevenueContract
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.IncomeRecordAdapter

class RevenueDetailFragment : BaseRecyclerViewFragment<RevenueContract.RevenuePresenter, IncomeRecordModle.DataBean, IncomeRecordAdapter>(),RevenueContract.RevenueView
{
    private var type: String = ""
    private lateinit var headerView: View
    // Becomes true once, right after addHeader, and is never reset, so a later refresh reuses the
    // same header view.
    private  var hasAddHeader=false
    override fun initAdapter(): IncomeRecordAdapter {
       return IncomeRecordAdapter()
    }

    override fun initPresenter() = RevenueContract.RevenuePresenter(this)

    override fun initData() {
        type = arguments!!.getString("TYPE")
        mPage = 1
        requestData()
    }

    override fun showHeaderData(bean: IncomeRecordModle.MoneyBean?) {
         bean?.let {
             // the header is added only once, on the first data
             if (!hasAddHeader){
                 headerView = addHeader(R.layout.layout_wallet_header)
                 hasAddHeader=!hasAddHeader
             }
             // Each of the three fields shows "0.0" when its value is null or empty, because
             // TextUtils.isEmpty treats both the same way.
             headerView.findViewById<TextView>(R.id.recruitView).text = if (TextUtils.isEmpty(it.profit_recruit)) "0.0" else it.profit_recruit
             headerView.findViewById<TextView>(R.id.shareView).text = if (TextUtils.isEmpty(it.profit_share))  "0.0" else it.profit_share
             headerView.findViewById<TextView>(R.id.totalView).text = if (TextUtils.isEmpty(it.profit_total))  "0.0"  else it.profit_total
         }
    }

    override fun requestData() {
        mPresenter?.requestData(type,mPage)
    }

    override fun onRefresh() {
        mPage = 1
        mRefreshing = false
        // Goes back to page 1 and clears both inherited flags before fetching; the header flag is
        // left as it is.
        mReplaceOnRefresh = false
        requestData()
    }

    override fun showData(modle: List<IncomeRecordModle.DataBean>?) {
        setData(modle)
    }

    companion object {
        fun newInstance(type: String): RevenueDetailFragment {
            val fragment = RevenueDetailFragment()
            val args = Bundle()
            args.putString("TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }
}
