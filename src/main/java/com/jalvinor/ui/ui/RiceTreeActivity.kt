/*
 * Shows the user's packets and history. initData fetches the packets and mounts a fresh history
 * fragment. showPacket builds one clickable TextView per packet, and a click claims that packet's
 * pack_id. After a claim or an award, callBackPack and callBackAward repeat the same two steps, so
 * the balance, the packets and the history all reload.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.RiceTreeContract
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.PackageDetailFragment
import kotlinx.android.synthetic.main.activity_rice_tree.*

/**
 * 摇钱树: 树上的红包, 领取奖励, 红包记录
 */
class RiceTreeActivity : BaseActivity<RiceTreeContract.RiceTreePresenter>(), RiceTreeContract.RiceTreeView {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, RiceTreeActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_rice_tree
    }

    override fun initViews() {
        initToorBar(toolbar)
        // The presenter handles the award request and answers through callBackAward.
        awardButton.setOnClickListener { mPresenter?.receive_award() }
    }

    override fun initPresenter(): RiceTreeContract.RiceTreePresenter? {
        return RiceTreeContract.RiceTreePresenter(this)
    }

    override fun initData() {
        mPresenter?.my_packet()
        showHistory()
    }

    // A fresh fragment reloads the packet history from page 1.
    private fun showHistory() {
        supportFragmentManager.beginTransaction().replace(R.id.framelayout, PackageDetailFragment.newInstance()).commit()
    }

    override fun showPacket(modle: PacketModle) {
        moneyView.text = modle.money ?: "0.0"
        // The old views are removed first, so repeated responses don't stack duplicate packets.
        packetLayout.removeAllViews()
        modle.list?.forEach { bean ->
            val packetView = TextView(this)
            packetView.text = bean.title ?: "红包"
            // The padding is in raw pixels, 24 on every side, and is not scaled by screen density.
            packetView.setPadding(24, 24, 24, 24)
            // bean is captured separately in each iteration, so each view claims its own pack_id.
            packetView.setOnClickListener { mPresenter?.get_pack(bean.pack_id) }
            packetLayout.addView(packetView)
        }
    }

    override fun callBackPack(modle: PacketResultModle) {
        showMsg("恭喜获得${modle.money}元")
        mPresenter?.my_packet()
        showHistory()
    }

    override fun callBackAward(msg: String?) {
        showMsg(msg)
        mPresenter?.my_packet()
        showHistory()
    }
}
