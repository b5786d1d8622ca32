/*
 * Shows article categories as swipeable tabs, with a grid panel for jumping straight to a
 * category. The presenter's requestData(2) fetch ends in showData, which stores the category list
 * and only then builds the pager adapter, links the tab strip and fills the grid. Because all
 * three are fed that one list, a position means the same category in the pager, the tabs and the
 * grid. visiable() requests the data again only while that list is still null or empty.
 */
package com.jalvinor.ui.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.jalvinor.base.BaseFragment
import com.jalvinor.base.tablayout.TabLayout
import com.jalvinor.presenter.constract.HomeContract
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArticleTtitleAdapter
import com.jalvinor.ui.vedio.SmallVedioFragment
import com.jalvinor.utils.app.StatusBarUtils

class VedioFragment : BaseFragment<HomeContract.HomePresenter>(), HomeContract.HomeView {

    companion object {
        fun newInstance(): VedioFragment {
            return VedioFragment()
        }
    }

    override fun initContentView(): Int = R.layout.fragment_vedio

    /**
     * Category list shared by the pager adapter, the tab titles and the grid. It stays null until
     * showData first runs, and its positions are the page positions.
     */
    private var mList: List<ArticleTypeModle.DataBean>? = null
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private var adapter: HomePagerAdapter? = null
    private var selectAdapter: ArticleTtitleAdapter? = null
    private lateinit var selectLayout: View
    override fun initView(view: View) {
        mViewPager = view.findViewById(R.id.viewPager)
        mTabLayout = view.findViewById(R.id.tabLayout)
        selectLayout = view.findViewById<LinearLayout>(R.id.selectLayout)
        // The menu button toggles the category panel, and the empty area hides it, so a tap
        // outside the grid closes the panel.
        view.findViewById<ImageView>(R.id.menuImageView).setOnClickListener {
            selectLayout.visibility = if (selectLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.emptyViewLayout).setOnClickListener {
            selectLayout.visibility = View.GONE
        }
        selectAdapter = ArticleTtitleAdapter()
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).layoutManager = GridLayoutManager(activity, 4)
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).adapter = selectAdapter
        // A grid position equals a page position because the grid and the pager get the same list.
        // Choosing a cell switches the page and closes the panel.
        selectAdapter?.setOnItemClickListener { _, _, position ->
            mViewPager.currentItem = position
            selectLayout.visibility = View.GONE
        }
    }

    override fun initPresenter(): HomeContract.HomePresenter {
        return HomeContract.HomePresenter(this)
    }

    override fun initData() {
        mPresenter?.requestData(2)
    }

    override fun visiable() {
        // activity!! requires the fragment to be attached when this runs.
        StatusBarUtils.setLightMode(activity!!)
        // Any exception from the cast or the call is swallowed, so when the host is not a
        // MainActivity the entry view is left alone.
        try {
            (activity as MainActivity).bookEntryView?.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
        // Elvis binds tighter than the comparison, so this reads as (size or 0) > 0. A list with
        // items skips the request, while a null or empty list runs initData again, for example
        // after a first fetch that returned nothing.
        if (mList?.size ?: 0 > 0) {
        } else {
            initData()
        }
    }

    override fun showData(lists: MutableList<ArticleTypeModle.DataBean>?) {
        mList = lists
        // The adapter is created only when there is at least one category, which is what lets
        // getCount and getPageTitle dereference mList with !!. A null or empty result leaves any
        // earlier adapter in place.
        if ((mList?.size ?: 0) > 0) {
            adapter = HomePagerAdapter(childFragmentManager)
            mViewPager.adapter = adapter
            mTabLayout.setupWithViewPager(mViewPager)
            selectAdapter?.setNewData(mList)
        }
    }

    override fun showInvite(modle: InviteModle) {
    }

    override fun showUserData(modle: UserJsonModle?) {
    }

    private inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return mList!!.get(position).name
        }

        override fun getItem(position: Int): Fragment {
            // Category 77 gets the short-video list page and every other category gets the
            // ordinary article list, both starting at page 1. For example, categories [12, 77]
            // give an article page followed by a short-video page.
            return if (mList?.get(position)!!.category_id == 77)
                SmallVedioFragment.newInstance(mList?.get(position)!!.category_id, 1)
            else
                ArticleFragment.newInstance(mList?.get(position)!!.category_id, 1)
        }

        override fun getCount(): Int {
            return mList?.size!!
        }

    }
}
