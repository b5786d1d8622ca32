/*
 * Hosts a swipeable three-page screen with bottom tab views, a draggable floating book entry, a
 * login prompt and a delayed announcement dialog. initData asks the presenter for config, books
 * and, when logged in, the announcement. The presenter answers through showVedionFragment,
 * callBackBook and showAnnouncementDialog. showVedionFragment builds fragmentList and the pager
 * adapter, so it must run before the adapter or any page change reads that list. Every page change
 * made in this code goes through setStatus, which uses lastPosition to tell a first tap on a tab
 * from a repeat tap that refreshes instead. Announcements are kept in mDailogModle and shown by a
 * timer-driven showDialog, with pending timers held in mDialogTimers.
 */
package com.jalvinor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.sonnyjack.widget.dragview.SonnyJackDragView
import com.umeng.analytics.MobclickAgent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.config.MobclickAgentHelper
import com.jalvinor.base.dialog.CustomerDialogHelper
import com.jalvinor.base.dialog.CustomerDialogHelper2
import com.jalvinor.base.utils.GlideUtils
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallBack
import com.jalvinor.presenter.constract.MainContract
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.ui.fragment.HomeFragment
import com.jalvinor.ui.ui.fragment.PersionFragment
import com.jalvinor.ui.ui.fragment.VedioFragment
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.browser.BrowserUtils
import com.jalvinor.utils.image.SizeUtils
import com.jalvinor.utils.rx.RxBus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_main.*

import java.util.concurrent.TimeUnit

/**
 * Implements the view side of MainContract; the presenter made in initPresenter is reached as the
 * nullable mPresenter, so each call on it is skipped while it is null.
 */
class MainActivity : BaseActivity<MainContract.MainPresenter>(), MainContract.MainView {
    /**
     * Assigned only in showVedionFragment; MainFragmentAdapter reads it, and reading it before
     * that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentList: List<Fragment>
    lateinit var animation: Animation
    /**
     * Latest non-null announcement from showAnnouncementDialog; showDialog reads it when a timer
     * fires, so a newer model replaces what a pending timer will show.
     */
    private var mDailogModle: TitleModle? = null
    /**
     * Replaced on every callBackBook call, so only the latest inflated entry is referenced here.
     */
    var bookEntryView: View? = null
    /**
     * True only during the 2000 ms after a first back press; a second press in that window exits.
     */
    private var mIsExit = false
    /**
     * -1 matches no tab position, so the first setStatus call always takes the full
     * select-and-switch path.
     */
    private var lastPosition = -1
    /**
     * Gates scheduling in showAnnouncementDialog; a repeat tap on tab 0 sets it false, and no code
     * here sets it back to true.
     */
    private var showAlert = true
    private val mDialogTimers = CompositeDisposable()
    override fun initContentView(): Int {
        return R.layout.activity_main
    }

    /**
     * Tab taps map indexView to position 2, vedioView to 1 and persionView to 0; communityView
     * changes no page and only opens InviteActivity after logging an event.
     */
    override fun initViews() {
        StatusBarUtils.setTransparentForImageViewInFragment(this, null)
        indexView.setOnClickListener {
            setStatus(2)
        }
        communityView.setOnClickListener {
            if (LoginHelper.instances.isLogin(this)) {
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_2.toString())
                InviteActivity.newInstance(this)
            }
        }
        vedioView.setOnClickListener {
            setStatus(1)
        }
        persionView.setOnClickListener {
            setStatus(0)
        }

        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
    }

    /**
     * Inflates a new floating view; when modle.tb is null or empty, TextUtils.isEmpty returns true
     * and the view is never attached to the screen.
     */
    override fun callBackBook(modle: BooksModle?) {
        bookEntryView = View.inflate(this, R.layout.view_float_book, null)
        if (!TextUtils.isEmpty(modle?.tb)) {
            GlideUtils.loadImage(this, modle?.tb, bookEntryView!!.findViewById<ImageView>(R.id.imageView))
            // A tap opens a dialog showing modle.url; its close button and any later
            // CustomerDialogHelper2.closeDialog call dismiss it.
            bookEntryView?.setOnClickListener {
                val contentView = View.inflate(this@MainActivity, R.layout.dialog_read_layout, null)
                GlideUtils.loadImage(this@MainActivity, modle?.url, contentView.findViewById<ImageView>(R.id.imageView))
                contentView.findViewById<ImageView>(R.id.closeView).setOnClickListener {
                    CustomerDialogHelper2.closeDialog()
                }
                CustomerDialogHelper2.showDialog(this@MainActivity, contentView)
            }
            // Attaches the entry as a draggable view starting 280 dp from the left and 540 dp from
            // the top, left where it is dropped because edge snapping is off.
            SonnyJackDragView.Builder()
                    .setActivity(this)
                    .setDefaultLeft(SizeUtils.dip2px(this, 280f).toInt())
                    .setDefaultTop(SizeUtils.dip2px(this, 540f).toInt())
                    .setNeedNearEdge(false)
                    .setSize(250)
                    .setView(bookEntryView)
                    .build()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Returns to position 0; if tab 0 is already marked, setStatus takes its repeat path and
        // refreshes the announcement instead of switching.
        setStatus(0)
    }

    /**
     * Rebuilds the fragment list and a new adapter on each call; isShow only hides the vedioView
     * tab, so page 1 still exists and can still be reached.
     */
    override fun showVedionFragment(isShow: Boolean) {
        fragmentList = arrayListOf(
                HomeFragment.newInstance(),
                VedioFragment.newInstance(),
                PersionFragment.newInstance()
        )
        vedioView.visibility = if (isShow) View.VISIBLE else View.GONE
        mViewPager.adapter = MainFragmentAdapter(supportFragmentManager)
        // A limit of 3 covers every page in a three-item list, so none is destroyed while off
        // screen.
        mViewPager.offscreenPageLimit = 3
        // After a second call lastPosition is still 0, so this goes down the repeat path rather
        // than reselecting the tab.
        setStatus(0)
    }

    override fun initPresenter(): MainContract.MainPresenter? {
        return MainContract.MainPresenter(this)
    }

    override fun initData() {
        mPresenter?.requestConfig()
        mPresenter?.set_books()
        // A logged-in user gets the announcement request; otherwise the login dialog is shown, and
        // its success callback makes that same request.
        if (LoginHelper.instances.isLogin()) {
            //获取公告
            mPresenter?.initArticleDialog()
        } else {
            //如果用户处于未登录状态
            showLogin()// 提示 &登录
        }
    }

    override fun onStart() {
        // Requests the announcement on every start while logged in, so returning to this activity
        // can queue a new announcement dialog.
        if (LoginHelper.instances.isLogin()) {
            //获取公告
            mPresenter?.initArticleDialog()
        }
        super.onStart()
    }

    override fun onDestroy() {
        // A pending announcement timer must not open its dialog on this finished activity.
        mDialogTimers.clear()
        super.onDestroy()
    }

    // 展示登录对话框
    private fun showLogin() {
        // The close button only dismisses the dialog; a login attempt happens only through
        // loginView.
        val contentView = View.inflate(this, R.layout.dialog_login_layout, null)
        contentView.findViewById<ImageView>(R.id.closeView).setOnClickListener {
            CustomerDialogHelper.closeDialog()
        }
        contentView.findViewById<ImageView>(R.id.loginView).setOnClickListener {
            // On success the announcement is requested before the dialog closes; on cancel the
            // login dialog stays open.
            LoginHelper.instances.isLogin(this, 1, object : LoginCallBack {
                override fun loginSuccess() {
                    // 请求公告信息
                    mPresenter?.initArticleDialog()
                    CustomerDialogHelper.closeDialog()
                }

                override fun loginCancle() {
                }

            })
        }
        CustomerDialogHelper.showDialog(this, contentView, false)
    }

    /**
     * Example: with lastPosition -1, setStatus(0) clears all tabs, marks persionView, shows page 0
     * and stores 0; a second setStatus(0) skips all that, turns showAlert off, re-requests the
     * announcement, posts code 99 and locks persionView for one second.
     */
    fun setStatus(position: Int) {
        if (lastPosition == position) {
            when (position) {
                0 -> {
                    showAlert = false
                    mPresenter?.initArticleDialog()
                    // Posts a LoginStatusBean with code 99 on RxBus; its effect depends on
                    // whichever subscribers listen for it.
                    RxBus.post(LoginStatusBean(99))
                    persionView.isEnabled = false
                    // Disabling the tab for one second ignores rapid repeat taps; the timer emits
                    // on the main thread, where touching the view is allowed.
                    Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                                override fun accept(it: Long?) {
                                    persionView.isEnabled = true
                                }
                            })
                }
                1 -> {
                    RxBus.post(LoginStatusBean(99))
                    vedioView.isEnabled = false
                    Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                                override fun accept(it: Long?) {
                                    vedioView.isEnabled = true
                                }
                            })
                }
            }
            // A repeat tap on position 2 matches no branch above and returns here with no effect.
            return
        }
        // Clearing every tab first keeps exactly one tab selected after this call.
        initStatus()
        when (position) {
            0 -> {
                persionView.isSelected = true
                // The tab label changes while the tab is selected; initStatus restores the default
                // labels when another tab is chosen.
                persionView.text = "刷新"
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_1.toString())
            }
            1 -> {
                vedioView.isSelected = true
                vedioView.text = "刷新"
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_3.toString())
            }

            2 -> {
                indexView.isSelected = true
                MobclickAgent.onEvent(this, MobclickAgentHelper.type_4.toString())
            }
        }

        // Page 2 needs a login. If the user is already logged in, isLogin returns true and the
        // page changes at once. Otherwise the page changes only in loginSuccess, and lastPosition
        // is cleared so that the next tap on the shown tab marks that tab again.
        if (position == 2) {
            if (LoginHelper.instances.isLogin(this, 1, object : LoginCallBack {
                        override fun loginSuccess() {
                            mViewPager.currentItem = position
                            lastPosition = position
                        }

                        override fun loginCancle() {
                        }

                    })) {
                mViewPager.currentItem = position
                lastPosition = position
            } else lastPosition = -1

        } else {
            mViewPager.currentItem = position
            lastPosition = position
        }
    }

    // 初始化状态
    private fun initStatus() {
        // Resets all four tabs to unselected and restores the two labels that setStatus swaps out.
        indexView.isSelected = false
        communityView.isSelected = false
        vedioView.isSelected = false
        persionView.isSelected = false
        persionView.text = "首页"
        vedioView.text = "精选"
    }

    /**
     * 请求通知公告
     */
    @SuppressLint("CheckResult")
    override fun showAnnouncementDialog(modle: TitleModle?) {
        if (modle == null) {
            return
        }
        mDailogModle = modle
        if (showAlert) {
            mDialogTimers.add(Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                        override fun accept(t: Long?) {
                            showDialog()
                        }
                    }))
        }
    }

    @SuppressLint("CheckResult")
    fun showDialog() {
        // With no stored model, a logged-in user triggers a new request whose reply comes back
        // through showAnnouncementDialog, and nothing is shown now.
        if (mDailogModle == null) {
            if (LoginHelper.instances.isLogin()) {
                mPresenter?.initArticleDialog()
            }
            return
        }
        val contentView = View.inflate(this, R.layout.dialog_announcement_layout, null)

        // Type 0 shows an image dialog with a close button; type 1 shows HTML with a next button;
        // any other type shows the layout as inflated, with no visibility changes.
        when (mDailogModle?.type) {
            0 -> {
                GlideUtils.loadImage(this, mDailogModle?.content, contentView.findViewById<ImageView>(R.id.announcementLogoView))
                contentView.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.closeView).visibility = View.VISIBLE
                contentView.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.GONE
            }
            1 -> {
                contentView.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.closeView).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.VISIBLE
                // A transparent color plus a zero-alpha background leave the WebView with no
                // backdrop of its own behind the HTML.
                contentView.findViewById<WebView>(R.id.dialogWebView).setBackgroundColor(Color.TRANSPARENT);
                val mWebViewBackground = contentView.findViewById<WebView>(R.id.dialogWebView).background
                mWebViewBackground.alpha = 0
                // A null base URL gives the HTML content no origin to resolve relative links
                // against.
                contentView.findViewById<WebView>(R.id.dialogWebView).loadDataWithBaseURL(null, mDailogModle?.content, "text/html", "utf-8", null)
                // The dialog closes before routing. activityType 0 restarts MainActivity, 1 does
                // nothing, 10 opens mDailogModle.url in a browser, 100 to 104 open their screens
                // only when isLogin returns true, and any other value, such as 7, opens
                // mDailogModle.url in WebActivity.
                contentView.findViewById<Button>(R.id.nextView).setOnClickListener {
                    CustomerDialogHelper2.closeDialog()
                    when (mDailogModle?.activityType) {
                        0 -> {
                            startActivity(Intent(this@MainActivity, MainActivity::class.java))
                        }
                        1 -> {
                        }
                        10 -> {
                            BrowserUtils.openBrowser(this@MainActivity, mDailogModle?.url)
                        }
                        100 -> {
                            if (LoginHelper.instances.isLogin(this@MainActivity))
                                ContestActivity.newInstance(this@MainActivity)
                        }//王者赛
                        101 -> {
                            if (LoginHelper.instances.isLogin(this@MainActivity))
                                ProgressActiveActivity.newInstance(this@MainActivity)
                        }//海选赛
                        102 -> {
                            if (LoginHelper.instances.isLogin(this@MainActivity))
                                TransmitActivity.newInstance(this@MainActivity)
                        }//转发朋友圈
                        103 -> {
                            if (LoginHelper.instances.isLogin(this@MainActivity))
                                RiceTreeActivity.newInstance(this@MainActivity)
                        }//摇摇树
                        104 -> {
                            if (LoginHelper.instances.isLogin(this@MainActivity))
                                InviteActivity.newInstance(this@MainActivity)
                        }//邀请好友
                        else -> {
                            WebActivity.newInstance(this@MainActivity, mDailogModle?.url)
                        }
                    }
                }
            }
        }

        // Set for every type, but for type 1 the close button is hidden, so only the next button
        // dismisses that dialog.
        contentView.findViewById<ImageView>(R.id.closeView).setOnClickListener {
            CustomerDialogHelper2.closeDialog()
        }

        // Uses the same activityType routing as the next button, but closes the dialog after
        // routing rather than before.
        contentView.findViewById<ImageView>(R.id.announcementLogoView).setOnClickListener {
            when (mDailogModle?.activityType) {
                0 -> {
                    startActivity(Intent(this@MainActivity, MainActivity::class.java))
                }
                1 -> {
                }
                10 -> {
                    BrowserUtils.openBrowser(this@MainActivity, mDailogModle?.url)
                }
                100 -> {
                    if (LoginHelper.instances.isLogin(this@MainActivity))
                        ContestActivity.newInstance(this@MainActivity)
                }//王者赛
                101 -> {
                    if (LoginHelper.instances.isLogin(this@MainActivity))
                        ProgressActiveActivity.newInstance(this@MainActivity)
                }//海选赛
                102 -> {
                    if (LoginHelper.instances.isLogin(this@MainActivity))
                        TransmitActivity.newInstance(this@MainActivity)
                }//转发朋友圈
                103 -> {
                    if (LoginHelper.instances.isLogin(this@MainActivity))
                        RiceTreeActivity.newInstance(this@MainActivity)
                }//摇摇树
                104 -> {
                    if (LoginHelper.instances.isLogin(this@MainActivity))
                        InviteActivity.newInstance(this@MainActivity)
                }//邀请好友
                else ->
                WebActivity.newInstance(this@MainActivity, mDailogModle?.url)
            }
            CustomerDialogHelper2.closeDialog()

        }
        CustomerDialogHelper2.showDialog(this, contentView)
    }

    /**
     * The first back press shows the exit hint and arms mIsExit; a second press within 2000 ms
     * calls ActivityUtils.exit, and returning true keeps the default back handling from finishing
     * the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                ActivityUtils.exit()
            } else {
                showMsg(getString(R.string.app_exit) + getString(R.string.app_name))
                mIsExit = true
                // Handler() with no argument binds to the calling thread's looper, here the main
                // thread, where the reset runs after 2000 ms.
                Handler().postDelayed({ mIsExit = false }, 2000)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Serves pages straight from fragmentList, so the page count and order follow the list built
     * in showVedionFragment.
     */
    inner class MainFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    companion object {
        /**
         * Starts MainActivity and then finishes the calling activity, so the caller is removed
         * from the back stack.
         */
        fun newInstance(context: AppCompatActivity) {
            context.startActivity(Intent(context, MainActivity::class.java))
            context.finish()
        }
    }


}
