/*
 * Pages through a single list and takes no arguments. initData and requestData both ask the
 * presenter for the current mPage, and the presenter returns rows through callBackData, which
 * calls setData with its default arguments.
 */
package com.jalvinor.ui.ui.fragment

import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.PackDetailContract
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.ui.ui.adapter.RedPackdapter

class PackageDetailFragment :
    BaseRecyclerViewFragment<PackDetailContract.PackDetailPresenter, PackageDetalModle.PackBean, RedPackdapter>(),
    PackDetailContract.PackDetailView
{
    override fun initAdapter(): RedPackdapter {
       return  RedPackdapter()
    }

    override fun initPresenter() = PackDetailContract.PackDetailPresenter(this)

    override fun initData() {
       requestData()
    }

    override fun requestData() {
        // mPage is inherited, and nothing in this class changes it.
        mPresenter?.requestData(mPage)
    }

    override fun callBackData(list: List<PackageDetalModle.PackBean>) {
        setData(list)
    }



    companion object {
        fun newInstance(): PackageDetailFragment {
            val fragment = PackageDetailFragment()
            return fragment
        }
    }
}
