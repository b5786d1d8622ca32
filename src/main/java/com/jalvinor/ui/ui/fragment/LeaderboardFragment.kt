/*
 * Shows a ranking list whose request kind comes from the integer "TYPE" argument that newInstance
 * stores. initData maps that integer to a request string and asks the presenter for data. The
 * presenter answers through showData, which fills the optional header and passes the list to the
 * adapter and to setData. Both the header view and the request string are set in initData, so
 * showData depends on initData having run first.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.presenter.constract.LeaderboardContract
import com.jalvinor.presenter.modle.SeniorityModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.SeniorityAdapter

/**
 * TYPE 0 requests "income" and shows the user header, TYPE 1 requests "gymnasiums".
 */

class LeaderboardFragment :
    BaseRecyclerViewFragment<LeaderboardContract.LeaderboardPresenter, SeniorityModle.ListBean, SeniorityAdapter>(),LeaderboardContract.LeaderboardView
{
    // Stays null for any TYPE other than 0 or 1, and in that case requestData sends nothing.
    private var requetType: String? = null
    private var type: Int = 0
    private lateinit var adapter: SeniorityAdapter
    private lateinit var headerView: View

    override fun initAdapter(): SeniorityAdapter {
        adapter = SeniorityAdapter()

        return adapter
    }

    override fun initPresenter() = LeaderboardContract.LeaderboardPresenter(this)

    override fun initData() {
        // The !! throws if the fragment was created without arguments instead of through
        // newInstance.
        type = arguments!!.getInt("TYPE")
        when (type) {
            0    -> {
                requetType = "income"
                headerView = addHeader(R.layout.layout_rank_header)
            }
            1    -> requetType = "gymnasiums"
            else -> {
            }
        }
        requestData()

    }

    override fun onRefresh() {
        mPage = 0
        mRefreshing = false
        requestData()
    }

    override fun requestData() {
        requetType?.let { mPresenter?.requestData(it) }
    }

    @SuppressLint("SetTextI18n")
    override fun showData(modle: SeniorityModle) {
        // headerView is a lateinit that is assigned only when type is 0, so this same check keeps
        // the other types from reading it before it is set.
        if (type == 0) {
            val bean = modle.userinfo
            GlideUtils.loadCircleImage(activity, bean?.head_avatar, headerView.findViewById<ImageView>(R.id.userImageView))
            headerView.findViewById<TextView>(R.id.nickTextView).text =
                    if (TextUtils.isEmpty(bean?.wechat_nick_name)) "ID:${bean?.user_id}" else bean?.wechat_nick_name
            headerView.findViewById<TextView>(R.id.phoneTextView).text = "手机号：${bean?.mobile}"
            headerView.findViewById<TextView>(R.id.moneyView).text =
                    if (TextUtils.isEmpty(bean?.profit_total)) "0.00元" else "${bean?.profit_total}元"
        }
        // Set before setData, so the adapter already holds the current request string when the new
        // rows arrive.
        adapter.requetType = requetType
        setData(modle.list, false)
    }


    companion object {
        fun newInstance( type: Int): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
