/*
 * Ranking screen with tabs bound to a ViewPager whose pages are LeaderboardFragment instances.
 * RankPagerAdapter takes its tab titles from the tab_seniority_Title string array. The length of
 * that array also sets the page count, so there is always one page per title.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.LeaderboardFragment
import kotlinx.android.synthetic.main.activity_seniority.*

class SeniorityActivity : BaseActivity<Nothing>() {

    override fun initContentView(): Int {
        return R.layout.activity_seniority
    }

    override fun initViews() {
        initToorBar(toolbar)
    }

    override fun initData() {
        val rankPagerAdapter =
            RankPagerAdapter(
                supportFragmentManager
            )
        viewPager.adapter = rankPagerAdapter
        // Builds one tab per adapter page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = 0

    }

    // Declared inner so it can read the activity's resources for the title array.
    private inner class RankPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        var mTilte: Array<String> = resources.getStringArray(R.array.tab_seniority_Title)

        override fun getPageTitle(position: Int): CharSequence? {
            return mTilte[position];
        }

        /**
         * Positions 0 and 1 map to LeaderboardFragment types 0 and 1. Any later position, such as
         * a third title in the array, gets type 0 again.
         */
        override fun getItem(position: Int): Fragment? {
            return when (position) {
                0 -> LeaderboardFragment.newInstance(0)
                1 -> LeaderboardFragment.newInstance(1)
                else -> LeaderboardFragment.newInstance(0)
            }
        }

        override fun getCount(): Int {
            return mTilte.size;
        }
    }

    override fun initPresenter(): Nothing? {
        return null
    }

    companion object {
        /**
         * 启动当前Activity
         * @param context Context
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, SeniorityActivity::class.java)
            context.startActivity(intent)
        }
    }
}
