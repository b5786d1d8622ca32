/*
 * Shows the voucher list for one of four tabs. The integer argument from newInstance maps to a
 * type string that goes to the adapter and to my_voucher. Clicks on getCardView either open
 * WithDrawActivity or claim the voucher, and a successful call reloads the list.
 */
package com.jalvinor.ui.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.presenter.constract.CardContract
import com.jalvinor.presenter.modle.bean.CardBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.ui.ui.adapter.CardAdapter

class CardFragment : BaseRecyclerViewFragment<CardContract.CardPresenter, CardBean, CardAdapter>(), CardContract.CardView, BaseQuickAdapter.OnItemChildClickListener {

    private var mType: String = ""
    private lateinit var adpater: CardAdapter
    override fun initAdapter(): CardAdapter {
        adpater = CardAdapter()
        adpater.onItemChildClickListener = this
        return adpater
    }

    override fun initPresenter(): CardContract.CardPresenter? {
        return CardContract.CardPresenter(this)
    }

    override fun initData() {
        // With no arguments, or a value outside 0 to 3, mType stays empty and the empty string is
        // sent to my_voucher. adpater is lateinit, so initAdapter must run before this.
        val typeid = arguments?.getInt("type")
        when (typeid) {
            0 -> mType = "now"
            1 -> mType = "already"
            2 -> mType = "formerly"
            3 -> mType = "center"
        }
        adpater.mType = mType
        requestData()
    }

    override fun requestData() {
        mPresenter?.my_voucher(mType)
    }


    override fun onItemChildClick(it: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = adpater.getItem(position);
        if (bean != null) {
            when (view?.id) {
                R.id.getCardView -> {
                    // Only the now and center tabs react; clicks in already and formerly do
                    // nothing.
                    when (mType) {
                        "now" ->
                            WithDrawActivity.newInstance(activity!!, bean.v_id, bean.title)
                        "center" ->
                            mPresenter?.get_voucher(bean.v_id)
                    }
                }
            }
        }
    }

    /**
     * Fetches the same tab again so the list shows the claim result.
     */
    override fun callbackSuccess() {
        requestData()
    }

    override fun showData(modle: List<CardBean>?) {
        setData(modle)
    }


    companion object {
        fun newInstance(type: Int): CardFragment {
            val fragment = CardFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


}
