/*
 * Opens "我的钱包" (my wallet). It has a toolbar, a rank button that opens SeniorityActivity, and tabs
 * linked to a ViewPager of RevenueDetailFragment pages. The tab titles come from a string-array
 * resource, and the number of entries in that array sets the page count.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment
import kotlinx.android.synthetic.main.activity_wallet.*

/**
 * 我的钱包
 */
class WalletActivity : BaseActivity<Void>() {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, WalletActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_wallet
    }

    override fun initViews() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToorBar(toolbar)
        //点我查看
        rankView.setOnClickListener {
            SeniorityActivity.newInstance(this)
        }
    }

    override fun initPresenter(): Void? {
        return null
    }

    override fun initData() {
        var adapter = WalletPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        // With five mapped pages, a limit of 5 keeps every page alive once created, so switching
        // tabs does not rebuild them.
        viewPager.offscreenPageLimit = 5
        viewPager.currentItem = 0
    }

    /**
     * 收入记录分页适配
     */
    private inner class WalletPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Loaded from the outer activity's resources, which is why this is an inner class.
         */
        var mTilte: Array<String> = resources.getStringArray(R.array.tab_incomerrecord_Title)

        override fun getPageTitle(position: Int): CharSequence? {
            return mTilte[position]
        }

        /**
         * Position maps to the type code passed to the fragment: 2 gives "3", 3 gives "6" and 4
         * gives "5". Any position above 4 falls back to "0".
         */
        override fun getItem(position: Int): Fragment? {
            return when (position) {
                0 -> RevenueDetailFragment.newInstance("0")
                1 -> RevenueDetailFragment.newInstance("1")
                2 -> RevenueDetailFragment.newInstance("3")
                3 -> RevenueDetailFragment.newInstance("6")
                4 -> RevenueDetailFragment.newInstance("5")
                else -> RevenueDetailFragment.newInstance("0")
            }
        }

        override fun getCount(): Int {
            // If the title array has more than five entries, the extra pages all get type "0".
            return mTilte.size
        }
    }
}
