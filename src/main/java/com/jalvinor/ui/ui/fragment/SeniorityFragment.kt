/*
 * Hosts ArticleFragment pages in a ViewPager that is linked to a TabLayout. The pages are built
 * with the child fragment manager. Tab titles come from a string array resource, and the length of
 * that array sets the page count. No presenter is used.
 */
package com.jalvinor.ui.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.jalvinor.base.BaseFragment
import com.jalvinor.base.tablayout.TabLayout
import com.jalvinor.ui.R
import com.jalvinor.utils.app.StatusBarUtils

class SeniorityFragment : BaseFragment<Void>() {
    override fun initContentView(): Int {  return R.layout.fragment_seniority }

    override fun initPresenter(): Void? { return null }

    override fun initData() { }

    override fun initView(view: View) {
        view.findViewById<ViewPager>(R.id.viewPager).adapter=SeniorityPagerAdapter(childFragmentManager)
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
        view.findViewById<ViewPager>(R.id.viewPager).currentItem=0
    }

    private inner class SeniorityPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        private var fragment: Fragment?=null
        /**
         * Read from resources when the adapter is built, so the fragment must already be attached;
         * getCount and getPageTitle both use this array.
         */
        var mTilte=resources.getStringArray(R.array.tab_seniorty_Title)

        override fun getPageTitle(position: Int)=mTilte!![position]
        override fun getItem(position: Int):Fragment?
        {
            // Position 0 passes the integer 9, and positions 1 to 3 pass "day", "week" and
            // "month"; any later position that a longer title array allows falls back to "day".
            fragment = when (position)
            {
                0    -> ArticleFragment.newInstance(9)
                1    -> ArticleFragment.newInstance("day")
                2    -> ArticleFragment.newInstance("week")
                3    -> ArticleFragment.newInstance("month")
                else -> ArticleFragment.newInstance("day")
            }
           return fragment
        }

        override fun getCount()=mTilte.size

    }
    override fun visiable() {
        // Needs an attached activity, since the !! throws otherwise.
        StatusBarUtils.setLightMode(activity!!)
    }
    companion object {
        fun newInstance(): SeniorityFragment {
            val fragment = SeniorityFragment()
           return fragment
        }
    }
}
