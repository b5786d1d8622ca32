/*
 * Lists items of the kind chosen by the integer "TYPE" argument. It fetches them through the
 * presenter's dynamics call and shows them through showData.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.ProblemContract
import com.jalvinor.presenter.modle.bean.UserItemBean
import com.jalvinor.ui.ui.adapter.UserItemAdapter

class ProblemFragment : BaseRecyclerViewFragment<ProblemContract.ProblemPresenter, UserItemBean, UserItemAdapter>(),
                        ProblemContract.ProblemView
{
    private var mType: Int? = 0
    override fun initAdapter(): UserItemAdapter {
       return UserItemAdapter()
    }

    override fun initPresenter() = ProblemContract.ProblemPresenter(this)

    override fun initData() {
        // Yields 1 when "TYPE" is missing and null when there are no arguments at all; requestData
        // maps that null to 1 as well.
        mType = arguments?.getInt("TYPE",1)
        requestData()
    }

    override fun requestData() {
        mPresenter?.dynamics(mType ?: 1)
    }

    override fun showData(list: List<UserItemBean>?) {
        // Every response resets mPage to 1 before setData, whatever page was requested.
        mPage = 1
        setData(list,false)
    }


    companion object {
        fun newInstance(type: Int): ProblemFragment {
            val fragment = ProblemFragment()
            val args = Bundle()
            args.putInt("TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }
}
