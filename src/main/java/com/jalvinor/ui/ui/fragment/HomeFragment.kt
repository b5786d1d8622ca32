/*
 * Builds a home screen with a tab strip and pager of article categories, a four-column grid for
 * jumping to a category, and animated counters for the user's figures. initView wires the click
 * handlers; initData and visiable call the presenter's requestData(1), and showData builds the
 * pager from the returned list and fills the grid from that same list. showUserData writes the
 * user's figures into the number views. Several entries open their screen only when LoginHelper
 * reports a login. The pager adapter and the grid share mList, so a grid position matches a page
 * index.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvinor.base.BaseFragment
import com.jalvinor.base.tablayout.TabLayout
import com.jalvinor.base.view.RunningTextView
import com.jalvinor.base.view.RunningTextView2
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.constract.HomeContract.HomePresenter
import com.jalvinor.presenter.constract.HomeContract.HomeView
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.ApprenticeListActivity
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.PublishActivity
import com.jalvinor.ui.ui.Seniority2Activity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.adapter.ArticleTtitleAdapter
import com.jalvinor.utils.app.MatchUtils
import com.jalvinor.utils.app.StatusBarUtils

import java.util.ArrayList

class HomeFragment : BaseFragment<HomePresenter>(), HomeView {
    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    private lateinit var mView: View
    private var selectAdapter: ArticleTtitleAdapter? = null
    private lateinit var selectLayout: View
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    /**
     * Starts as an empty list, so visiable keeps requesting until showData stores a non-empty
     * list; showData may also set it to null.
     */
    private var mList: MutableList<ArticleTypeModle.DataBean>? = ArrayList()
    override fun initContentView(): Int {
        return R.layout.fragment_home
    }

    override fun initView(view: View) {
        mView = view
        mViewPager = view.findViewById(R.id.viewPager)
        mTabLayout = view.findViewById(R.id.tabLayout)
        selectLayout = view.findViewById(R.id.selectLayout)
        view.findViewById<ImageView>(R.id.menuImageView).setOnClickListener {
            // Clicking the menu icon shows or hides the category grid; tapping the empty area or
            // picking a category hides it again.
            selectLayout.visibility = if (selectLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        view.findViewById<View>(R.id.emptyViewLayout).setOnClickListener { selectLayout.visibility = View.GONE }
        selectAdapter = ArticleTtitleAdapter()
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).layoutManager = GridLayoutManager(activity, 4)
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).adapter = selectAdapter
        // The grid position is used directly as the page index, which holds because showData fills
        // the grid and the pager from the same list in the same order.
        selectAdapter?.setOnItemClickListener { _, _, position ->
            mViewPager.currentItem = position
            selectLayout.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.exportArticleView).setOnClickListener {
            // The publish screen opens only when LoginHelper reports a logged-in user; if the
            // fragment has no attached activity this throws a NullPointerException.
            if (LoginHelper.instances.isLogin(activity ?: throw NullPointerException())) {
                PublishActivity.newInstance(activity ?: throw NullPointerException())
            }
        }
        view.findViewById<TextView>(R.id.seniorityLayout).setOnClickListener {

            Seniority2Activity.newInstance(activity ?: throw NullPointerException())
        }
        view.findViewById<TextView>(R.id.searchView).setOnClickListener {
            ArticleSearchActivity.newInstance(activity ?: throw NullPointerException())
        }

        mView.findViewById<LinearLayout>(R.id.m1Layout).setOnClickListener {
            if (LoginHelper.instances.isLogin(activity ?: throw NullPointerException())) {
                WalletActivity.newInstance(activity ?: throw NullPointerException())
            }
        }
        mView.findViewById<LinearLayout>(R.id.m2Layout).setOnClickListener {
            if (LoginHelper.instances.isLogin(activity ?: throw NullPointerException())) {
                ApprenticeListActivity.newInstance(activity ?: throw NullPointerException())
            }
        }
        // Opens the same screen as m2Layout, just as m4Layout opens the same screen as m1Layout.
        mView.findViewById<LinearLayout>(R.id.m3Layout).setOnClickListener {
            if (LoginHelper.instances.isLogin(activity ?: throw NullPointerException())) {
                ApprenticeListActivity.newInstance(activity ?: throw NullPointerException())
            }
        }
        mView.findViewById<LinearLayout>(R.id.m4Layout).setOnClickListener {
            if (LoginHelper.instances.isLogin(activity ?: throw NullPointerException())) {
                WalletActivity.newInstance(activity ?: throw NullPointerException())
            }
        }

    }

    override fun initPresenter(): HomePresenter? {
        return HomePresenter(this)
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // The same request that visiable repeats while no categories are held.
        mPresenter?.requestData(1)
    }

    override fun showInvite(modle: InviteModle) {

    }

    override fun showUserData(modle: UserJsonModle?) {
        if (modle != null) {
            UserHelper.instances.masterid = modle.first_user_id
            // An empty count_income shows "0.0"; otherwise the raw text is set first, and then
            // playNumber animates to the value formatted by MatchUtils, so an empty value goes to
            // playNumber(0.0).
            mView.findViewById<RunningTextView>(R.id.number1View).text = if (TextUtils.isEmpty(modle.count_income)) "0.0" else "${modle.count_income}"
            mView.findViewById<RunningTextView>(R.id.number1View).playNumber(MatchUtils.formatDouble(if (TextUtils.isEmpty(modle.count_income)) "0.0" else "${modle.count_income}").toDouble())
            // count_invite is turned into text and parsed as a double, so 12 becomes "12" and then
            // 12.0.
            mView.findViewById<RunningTextView2>(R.id.number3View).playNumber(modle.count_invite.toString().toDouble())
            // modle.data must be non-null or this throws a NullPointerException; an empty
            // profit_total plays 0.0.
            mView.findViewById<RunningTextView>(R.id.number4View).playNumber(MatchUtils.formatDouble(if (TextUtils.isEmpty((modle.data ?: throw NullPointerException()).profit_total))
                "0.0" else "${(modle.data ?: throw NullPointerException()).profit_total}").toDouble())
        }
    }

    override fun visiable() {

        // Runs each time the fragment becomes visible: it sets the dark status bar, fetches invite
        // data only for a logged-in user, and shows the host's bookEntryView.
        StatusBarUtils.setDarkMode(activity ?: throw NullPointerException())
        if (LoginHelper.instances.isLogin()) {
            mPresenter?.invite()
        }

        // Any exception here, including a failed cast when the host is not a MainActivity, is
        // caught and ignored.
        try {
            (activity as MainActivity).bookEntryView?.visibility = View.VISIBLE
        } catch (e: Exception) {

        }
        // Once categories are held the method returns early, so returning to this screen keeps the
        // existing pages instead of requesting again.
        if (mList != null && (mList?.size ?: throw NullPointerException()) > 0) {
            return
        }
        mPresenter?.requestData(1)
    }

    override fun showData(lists: MutableList<ArticleTypeModle.DataBean>?) {
        this.mList = lists
        // A null or empty result returns before any pages are built, but mList still holds it, so
        // the next visiable requests again.
        if (this.mList == null || (mList?.size ?: throw NullPointerException()) <= 0) {
            return
        }
        // A new adapter is built for each non-empty result; setupWithViewPager then takes the tab
        // titles from getPageTitle.
        val adapter = HomePagerAdapter(childFragmentManager)
        mViewPager.adapter = adapter
        mTabLayout.setupWithViewPager(mViewPager)
        selectAdapter?.setNewData(this.mList)
    }

    private inner class HomePagerAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            // position indexes mList directly; a null list throws a NullPointerException.
            return (mList ?: throw NullPointerException())[position].name
        }

        override fun getItem(position: Int): Fragment {
            // Each page is an ArticleFragment for that entry's category_id. FragmentPagerAdapter
            // calls getItem only for positions it has no fragment for yet, so fragment holds the
            // most recently created page, not necessarily the visible one.
            fragment = ArticleFragment.newInstance((mList ?: throw NullPointerException())[position].category_id)
            return fragment
        }

        override fun getCount(): Int {
            return mList?.size ?: throw NullPointerException()
        }
    }

    /**
     * Set only in getItem; reading it before any page has been created throws because it is
     * lateinit.
     */
    lateinit var fragment: ArticleFragment
}
