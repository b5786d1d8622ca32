/*
 * Shows a toolbar over a tabbed pager of card fragments, plus a view that opens the card center
 * screen. The adapter must be set on the pager before the tab layout is linked, because the tabs
 * are built from the adapter's page titles.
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
import com.jalvinor.ui.ui.fragment.CardFragment
import kotlinx.android.synthetic.main.activity_my_card.*

class MyCardActivity : BaseActivity<Void>() {

    companion object {
        /**
         * Starts this screen with an explicit intent that carries no extras.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, MyCardActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_my_card
    }

    override fun initViews() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        initToorBar(toolbar)
        val pagerAdapter = CardPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = 0
        cardCenterView.setOnClickListener { CardCenterActivity.newInstance(this@MyCardActivity) }
    }

    override fun initPresenter() = null

    override fun initData() {
    }

    // One tab per entry of the card title array
    private inner class CardPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * The array is read once, when the adapter is built. Its length sets the page count, and
         * positions 0 to size-1 index it directly for titles.
         */
        var mTilte: Array<String> = resources.getStringArray(R.array.tab_card_Title)
        override fun getPageTitle(position: Int): CharSequence? = mTilte[position]
        /**
         * Each page's fragment gets its position, so the second tab builds
         * CardFragment.newInstance(1).
         */
        override fun getItem(position: Int): Fragment? = CardFragment.newInstance(position)
        override fun getCount(): Int = mTilte.size
    }
}
