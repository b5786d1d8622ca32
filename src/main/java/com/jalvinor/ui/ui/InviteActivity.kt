/*
 * Shows a screen of invite earnings and share actions, filled from data that the presenter loads.
 * Opening the screen or pulling to refresh calls initData, which asks the presenter for the
 * invite; the presenter then returns the result through showInvite. showInvite stores shareBean,
 * url and explain and fills the profit and count texts. Until that callback has run, those fields
 * are null and the share buttons do nothing.
 */
package com.jalvinor.ui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.presenter.constract.InviteContract
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ShareTailHelper

class InviteActivity : BaseActivity<InviteContract.InvitePresenter>(), InviteContract.InviteView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Pull-to-refresh repeats the same invite request, so showInvite runs again and replaces the
     * stored share data.
     */
    override fun onRefresh() {
        initData()
    }

    companion object {
        /**
         * Starts the screen with no extras; everything it shows comes from the presenter request.
         */
        fun newInstance(context: Context) {
            val intent = Intent(context, InviteActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var shareBean: ShareBean? = null  //分享信息
    private var url: String? = null
    private var explain:String?=null
    override fun initContentView(): Int {
        return R.layout.activity_invite2
    }

    override fun initViews() {
        findViewById<LinearLayout>(R.id.shareButton).setOnClickListener {
            // Stops here while url is still null or empty, that is, before showInvite has stored
            // one.
            if (TextUtils.isEmpty(url)) {
                return@setOnClickListener
            }

            InviteFaceActivity.newInstance(this@InviteActivity,url!!,explain)
        }
        findViewById<LinearLayout>(R.id.wcButton).setOnClickListener {
            // This button shares the invite url with the value 1, while the moments button below
            // shares friendUrl with the value 2.
            if (shareBean != null) {
                shareBean?.shareLink = url
                shareBean?.platform = "wechat_friend"
                ShareTailHelper.initShareQunTail(this, 1, shareBean!!)
            }
        }
        findViewById<LinearLayout>(R.id.cicleButton).setOnClickListener {
            if (shareBean == null) {
                return@setOnClickListener
            }
            // Both share buttons reuse one shareBean and set its shareLink and platform in place
            // before each share.
            shareBean?.shareLink = shareBean?.friendUrl
            shareBean?.platform = "wechat_moments"
            ShareTailHelper.initShareQunTail(this, 2, shareBean!!)
        }
        findViewById<TextView>(R.id.inviteDesView).setOnClickListener {
            ProblemActivity.newInstance(this, 2)
        }

        findViewById<ImageView>(R.id.backView).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.moneylayout).setOnClickListener {
            WalletActivity.newInstance(this@InviteActivity)
        }

        findViewById<LinearLayout>(R.id.Apprenticelayout).setOnClickListener {
            ApprenticeListActivity.newInstance(this)
        }
    }

    override fun initPresenter(): InviteContract.InvitePresenter? {
        return InviteContract.InvitePresenter(this)
    }

    override fun initData() {
        mPresenter?.invite()
    }

    @SuppressLint("SetTextI18n")
    override fun showInvite(modle: InviteModle) {
        // A new ShareBean is built on each load, so the link and platform the buttons wrote into
        // the previous one are dropped.
        shareBean = ShareBean()
        shareBean?.shareLogo = modle.share?.share_picture
        shareBean?.shareTitle = modle.share?.title
        shareBean?.shareDescribe = modle.share?.content_describe
        shareBean?.shareType = modle.shareType
        shareBean?.friendUrl = modle.friend_url
        shareBean?.shareLink = modle.url
        url = modle.url
        // Puts each comma-separated part on its own line, so "a,b" becomes "a" and "b" on two
        // lines; a null template leaves explain null.
        explain = modle.template_msg?.replace(",","\n")
        findViewById<TextView>(R.id.yesterdayview).text = "￥${modle.yesterday_appreciate_profit}"
        findViewById<TextView>(R.id.todaydayview).text = "￥${modle.today_appreciate_profit}"
        findViewById<TextView>(R.id.totalview).text = "￥${modle.total_appreciate_profit}"

        // The count is followed by the "(人)" suffix, so a value of 5 shows as "5(人)".
        findViewById<TextView>(R.id.count_all_view).text = "${modle.list}(人)"
    }
}
