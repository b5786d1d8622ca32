/*
 * Shows the signed-in user's account page: profile, balance and earning figures, a withdrawal
 * record ticker, a notice line and ad entries shown as a banner or a link list. initView wires
 * every view once and stores the root in mView, which every later lookup reads. The presenter from
 * initPresenter does the fetching and answers through the callBack methods and showUser. visiable
 * and onRefresh check the login state and either request user info and index urls or reset the
 * figures. Most taps open a screen only after a login check.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.youth.banner.Banner
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.dialog.DialogCallBack
import com.jalvinor.base.dialog.DialogHelper
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.base.view.AutoPollRecyclerView
import com.jalvinor.base.view.RunningTextView
import com.jalvinor.base.view.RunningTextView2
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.presenter.constract.PersionContract
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.ui.AppToolHelper
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.ApprenticeListActivity
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.CenterActivity
import com.jalvinor.ui.ui.ColloctListActivity
import com.jalvinor.ui.ui.ContributeActivity
import com.jalvinor.ui.ui.CustomerActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProblemActivity
import com.jalvinor.ui.ui.SettingActivity
import com.jalvinor.ui.ui.UserInfoActivity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.ui.ui.adapter.IndexUrlAdapter
import com.jalvinor.ui.ui.adapter.WithDrawRecordAdapter
import com.jalvinor.ui.view.GlideImageLoader
import com.jalvinor.utils.app.StatusBarUtils

/**
 * The presenter comes from initPresenter and is reached through the nullable mPresenter, so every
 * request here is skipped with no error when it is null.
 */
class PersionFragment : BaseFragment<PersionContract.PersionPresenter>(), PersionContract.PersionView,SwipeRefreshLayout.OnRefreshListener{


    override fun initContentView(): Int {
        return R.layout.fragment_persion
    }

    override fun initView(view: View) {
        // mView is lateinit and is set only here, so any callback, onDestroy or resetUser that
        // runs before initView throws UninitializedPropertyAccessException.
        mView = view
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(this)
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeResources(R.color.colorAccent)
        mView.findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        adapter = IndexUrlAdapter()
        // The layout manager refuses vertical scrolling, and nested scrolling and focus are turned
        // off below, so the list never scrolls on its own and drags are not taken by it.
        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : LinearLayoutManager(context){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.findViewById<RecyclerView>(R.id.recyclerview).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.recyclerview).isNestedScrollingEnabled = false
        view.findViewById<RecyclerView>(R.id.recyclerview).isFocusable = false
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // Each of these handlers calls LoginHelper.isLogin with the activity first and opens the
        // target screen only when that returns true.
        mView.findViewById<LinearLayout>(R.id.setting_opera_1).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                WithDrawActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.setting_opera_2).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                WalletActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.setting_opera_3).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                WalletActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.setting_opera_4).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                ApprenticeListActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.setting_opera_5).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                ProblemActivity.newInstance(this!!.activity!!,1)
            }
        }
        mView.findViewById<TextView>(R.id.set_invite_view).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                InviteActivity.newInstance(this!!.activity!!)
            }

        }
        mView.findViewById<LinearLayout>(R.id.setting_opera_6).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                CustomerActivity.newInstance(this!!.activity!!)
            }
        }

        mView.findViewById<LinearLayout>(R.id.setting_opera_8).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                ColloctListActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.centerLayout).setOnClickListener {
            // This tap has no login check: it passes the presenter's type and message fields to
            // CenterActivity and does nothing when the presenter is null.
            mPresenter?.apply { CenterActivity.newInstance(activity!!, activity_type, progress_type, transmit_type, pachira_macrocarpa_type, activity_msg, progress_msg, transmit_msg, pachira_msg) }
        }
        mView.findViewById<ImageView>(R.id.setImageView).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                SettingActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<RunningTextView>(R.id.balanceView).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                WithDrawActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<TextView>(R.id.masterTextView).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                UserInfoActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.userLayout).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                UserInfoActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.countInvietView).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                ApprenticeListActivity.newInstance(this!!.activity!!)
            }
        }
        // The cast to MainActivity throws ClassCastException if the fragment is hosted by any
        // other activity.
        mView.findViewById<ImageView>(R.id.hiImageView).setOnClickListener {
            (activity as MainActivity).setStatus(0)
        }
        // This tap and the search tap below open their screens with no login check.
        mView.findViewById<ImageView>(R.id.h2ImageView).setOnClickListener {
            InviteActivity.newInstance(this!!.activity!!)
        }
        mView.findViewById<LinearLayout>(R.id.dayEarningLayout).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                WalletActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.mLayout).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                WalletActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.countInvietView).setOnClickListener {
            if(LoginHelper.instances.isLogin(this!!.activity!!)){
                ApprenticeListActivity.newInstance(this!!.activity!!)
            }
        }
        mView.findViewById<ImageView>(R.id.alertImageView).setOnClickListener {
            // The alert icon passes mLoginCallBack, so a login finished from here reloads the user
            // info and index urls. The dialog opens only when isLogin returns true.
            if(LoginHelper.instances.isLogin(this!!.activity!!,mLoginCallBack)){
                (activity as MainActivity).showDialog()
            }
        }
        mView.findViewById<ImageView>(R.id.searchImageView).setOnClickListener {
            ArticleSearchActivity.newInstance(this!!.activity!!)
        }
        mView.findViewById<RunningTextView>(R.id.balanceView).typeface = GlobalConfig.fontFace
        // GlobalConfig.to_lead is read once, here in initView, so a later change has no effect
        // until the view is built again. setting_opera_7 is shown and clickable only when it
        // equals 1.
        if(GlobalConfig.to_lead == 1){
            mView.findViewById<LinearLayout>(R.id.setting_opera_7).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.setting_opera_7).setOnClickListener {
                if(LoginHelper.instances.isLogin(this!!.activity!!)){
                    ContributeActivity.newInstance(this!!.activity!!)
                }
            }
        }else{
            mView.findViewById<LinearLayout>(R.id.setting_opera_7).visibility = View.GONE
        }

    }

    /**
     * The root view; every lookup in this class goes through it.
     */
    private lateinit var mView : View
    /**
     * Built in initView and filled by callBackUrl for any type other than 1.
     */
    private var adapter: IndexUrlAdapter? = null
    /**
     * Replaced by a new adapter each time callBackWithDrawRecord gets a non-empty list.
     */
    private var recordAdapter: WithDrawRecordAdapter? = null
    /**
     * On a successful login it makes the same two requests as visiable; a cancelled login does
     * nothing.
     */
    private val mLoginCallBack = object : LoginCallBack {
        override fun loginSuccess() {
            mPresenter?.getUserInfo()
            mPresenter?.getindexUrl()
        }

        override fun loginCancle() {
        }
    }

    override fun initPresenter(): PersionContract.PersionPresenter? {
        return PersionContract.PersionPresenter(this)
    }

    /**
     * Only the notice text is requested here. User and url data are loaded from visiable and
     * onRefresh.
     */
    override fun initData() {
        mPresenter?.inform()
    }

    /**
     * A null or empty list hides the whole card. Otherwise a new adapter is attached and
     * auto-polling starts, which onDestroy stops.
     */
    override fun callBackWithDrawRecord(list: List<UserJsonModle.DepositBean>?) {
        if(list == null || list.isEmpty()){
            mView.findViewById<CardView>(R.id.withdrawLayout).visibility = View.GONE
        }else{
            mView.findViewById<CardView>(R.id.withdrawLayout).visibility = View.VISIBLE
            recordAdapter = WithDrawRecordAdapter(list)
            mView.findViewById<AutoPollRecyclerView>(R.id.withdrawRecyclerView).adapter = recordAdapter
            mView.findViewById<AutoPollRecyclerView>(R.id.withdrawRecyclerView).start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // findViewById returns null if the id is missing from the layout, so stop is called only
        // when the view exists.
        if(mView.findViewById<AutoPollRecyclerView>(R.id.withdrawRecyclerView) != null){
            mView.findViewById<AutoPollRecyclerView>(R.id.withdrawRecyclerView).stop()
        }
    }

    /**
     * Runs when the page becomes visible. It sets a light status bar, then hides MainActivity's
     * bookEntryView. Any exception there, such as a failed cast, is swallowed so the data loading
     * below still runs.
     */
    override fun visiable() {
        StatusBarUtils.setLightMode(activity!!)
        try {
            (activity as MainActivity).bookEntryView?.visibility = View.GONE
        }catch (e : Exception){

        }

        if(LoginHelper.instances.isLogin()){
            mPresenter?.getUserInfo()
            mPresenter?.getindexUrl()
        }else{
            // When logged out, only the link list is hidden and the figures are zeroed; the banner
            // keeps whatever visibility it last had.
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            resetUser()
        }
    }

    /**
     * When logged in, the spinner is stopped later by showUser, not by callBackUrl. When logged
     * out there is nothing to load, so it is stopped at once.
     */
    override fun onRefresh() {
        if(LoginHelper.instances.isLogin()) {
            mPresenter?.getUserInfo()
            mPresenter?.getindexUrl()
        }else{
            mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        }
    }

    /**
     * A TextView's marquee scrolling runs only while the view is selected, so the notice is marked
     * selected before its text is set.
     */
    override fun callBacInform(key: String?) {
        mView.findViewById<TextView>(R.id.alertView).isSelected = true;
        mView.findViewById<TextView>(R.id.alertView).text = key
    }

    /**
     * Shows the presenter's message with an empty title and only the positive button label. Both
     * callbacks are empty, so closing the dialog triggers nothing more.
     */
    override fun callBackSign(key: String?) {
        DialogHelper.showDialog(activity, "", key, getString(R.string.dialog_positive),"",false,object : DialogCallBack {
            override fun onNext() {}

            override fun cancle() {}
        })
    }
    @SuppressLint("SetTextI18n")
    override fun showUser(phone: String?, userNick: String?, userId: String, master: String, header: String?,
                          balance: String, totalEarning: String, dayEarning: String, count_invite: String,
                          pt_money: String,describe_zs : String?,describe_yk : String?,describe_ts : String?,describe_fc : String?) {
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        mView.findViewById<LinearLayout>(R.id.loginLayout).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.headerImageView).visibility = View.VISIBLE
        UserHelper.instances.mUserID = userId
        UserHelper.instances.mUserName = userNick
        UserHelper.instances.mUserHeader = header
        // A userId of "1024" is shown as "ID: 1024".
        mView.findViewById<TextView>(R.id.idTextView).text = "ID: " + userId
        mView.findViewById<TextView>(R.id.masterTextView).text = master

        // The avatar is loaded into a circle with GlideUtils into the header image made visible
        // above.
        GlideUtils.loadCircleImage(this.context,header,mView.findViewById<ImageView>(R.id.headerImageView))
        mView.findViewById<RunningTextView>(R.id.balanceView).playNumber(balance.toDouble())
        mView.findViewById<RunningTextView>(R.id.totalEarningView).playNumber(totalEarning.toDouble())
        mView.findViewById<RunningTextView>(R.id.dayEarningView).playNumber(dayEarning.toDouble())
        mView.findViewById<RunningTextView2>(R.id.masterAllView).playNumber(count_invite.toDouble())
        mView.findViewById<TextView>(R.id.phoneView).text = userNick
    }

    /**
     * Sets the figures as plain text, so unlike playNumber nothing animates, and hides the
     * logged-in header. The values in UserHelper are left as they were.
     */
    fun resetUser(){
        mView.findViewById<RunningTextView>(R.id.balanceView).text = "0.0"
        mView.findViewById<RunningTextView>(R.id.totalEarningView).text = "0.0"
        mView.findViewById<RunningTextView>(R.id.dayEarningView).text = "0.0"
        mView.findViewById<RunningTextView2>(R.id.masterAllView).text = "0"
        mView.findViewById<LinearLayout>(R.id.loginLayout).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.headerImageView).visibility = View.GONE

    }
    /**
     * A null model hides both the link list and the banner.
     */
    override fun callBackUrl(modle: AdConfigModle?) {
        if(modle == null){
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            mView.findViewById<Banner>(R.id.banner).visibility = View.GONE
            return
        }
        var dataList = modle.list
        // type 1 shows the entries as a banner, any other type as the link list
        when(modle.type){
            1 -> {
                if(dataList == null || dataList.isEmpty()){
                    mView.findViewById<Banner>(R.id.banner).visibility = View.GONE
                }else{
                    mView.findViewById<Banner>(R.id.banner).visibility = View.VISIBLE
                    // Banner images are taken from each entry's title field. An entry with a null
                    // title throws NullPointerException through the !! operator.
                    var imgUrl = java.util.ArrayList<String>()
                    for(bean in dataList){
                        imgUrl.add(bean.title!!)
                    }
                    mView.findViewById<Banner>(R.id.banner).setImages(imgUrl)
                    mView.findViewById<Banner>(R.id.banner).start()
                    // The banner passes the tapped position, which indexes straight back into
                    // dataList. Position 2 opens the third entry through
                    // AppToolHelper.openToolPosition.
                    mView.findViewById<Banner>(R.id.banner).setOnBannerListener {
                        var bean = dataList[it]
                        AppToolHelper.openToolPosition(activity!!,bean)
                    }
                }
            }
            else -> {
                if(dataList == null || dataList.isEmpty()){
                    mView.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                }else{
                    mView.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
                }
                // modle.list goes to the adapter in every case, including null or empty, after
                // visibility has been set above.
                adapter?.setNewData(modle.list)
            }
        }
    }

    /**
     * Builds the fragment with no arguments; all state comes later from initView and the
     * presenter.
     */
    companion object {

        /**
         * @return a fragment instance
         */
        fun newInstance(): PersionFragment  = PersionFragment()
    }

}
