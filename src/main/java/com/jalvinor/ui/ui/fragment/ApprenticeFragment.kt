/*
 * Shows a paged list of ApprenticeBean items. requestData asks the presenter's invite_list for the
 * current page with the order value, and showData passes the result to setData. initData and
 * onRefresh both restart at page 1, and onRefresh also clears both refresh flags before
 * requesting.
 */
package com.jalvinor.ui.ui.fragment

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.ApprenticeContract
import com.jalvinor.presenter.modle.bean.ApprenticeBean
import com.jalvinor.ui.ui.adapter.ApprenticeAdapter

class ApprenticeFragment : BaseRecyclerViewFragment<ApprenticeContract.ApprenticePresenter, ApprenticeBean, ApprenticeAdapter>(), ApprenticeContract.ApprenticeView {

    override fun initAdapter() = ApprenticeAdapter()

    override fun initPresenter(): ApprenticeContract.ApprenticePresenter? {


       return ApprenticeContract.ApprenticePresenter(this)

    }

    override fun initData() {
        mPage = 1
        requestData()
    }

    /**
     * Passed unchanged to invite_list on each request, and nothing in this fragment changes it
     * from 1.
     */
    var order=1

    companion object {

        fun newInstance(): ApprenticeFragment {
            val fragment = ApprenticeFragment()
            return fragment
        }
    }

    override fun requestData() {
         mPresenter?.invite_list(mPage,order)
    }

    override fun onRefresh() {
         mPage=1
         mRefreshing=false
         mReplaceOnRefresh=false
         requestData()
    }

    override fun showData(list: List<ApprenticeBean>?) {
        setData(list)
    }

}
