/*
 * Shows a titled detail page whose HTML body comes from the presenter. initData reads "TITLE" and
 * "ID" and asks problemContent for that ID, and showContent later loads the reply into the
 * WebView. An ID of 12 shows incomeLayout and rewrites the HTML first. The buttons open
 * ProblemActivity with 1, MainActivity and InviteActivity.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.utils.WebViewUtils
import com.jalvinor.presenter.constract.ContentDetailContract
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R

/**
 * 内容详情页面
 */
class ContentDetailActivity : BaseActivity<ContentDetailContract.ContentDetailPresenter>(), ContentDetailContract.ContentDetailView {

    companion object {

        /**
         * A null id is read back as 0 by the getIntExtra default in initData.
         */
        fun newInstance(activity: Context, title: String?, id: Int?) {
            val intent = Intent(activity, ContentDetailActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("ID", id)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays 0 until initData runs; showContent depends on it being set before the presenter
     * replies.
     */
    private var rID: Int = 0

    override fun initContentView(): Int {
        return R.layout.activity_content_detail
    }

    override fun initViews() {

        findViewById<ImageView>(R.id.backView).setOnClickListener { finish() }

        // The WebView is configured here, before initData asks for the content it will display.
        WebViewUtils.initWebView(findViewById<WebView>(R.id.webView))
        WebViewUtils.initImageClick(findViewById<WebView>(R.id.webView))

        findViewById<TextView>(R.id.guideView).setOnClickListener { ProblemActivity.newInstance(this@ContentDetailActivity, 1) }

        findViewById<TextView>(R.id.shareButton).setOnClickListener { MainActivity.newInstance(this) }

        findViewById<TextView>(R.id.recruitButton).setOnClickListener { InviteActivity.newInstance(this) }

    }

    override fun initPresenter(): ContentDetailContract.ContentDetailPresenter? {
        return ContentDetailContract.ContentDetailPresenter(this)
    }

    override fun initData() {

        findViewById<TextView>(R.id.titleView).text = intent.getStringExtra("TITLE")

        rID = intent.getIntExtra("ID", 0)

        mPresenter?.problemContent(rID)
        // The layout is visible only when the ID is 12.
        findViewById<LinearLayout>(R.id.incomeLayout).visibility = if (rID == 12) View.VISIBLE else View.GONE


    }

    override fun showContent(content: String?) {


        var html = content

        // Null or empty content leaves the WebView unchanged.
        if (!TextUtils.isEmpty(content)) {

            if (rID == 12) {
                // Every "949" in the text becomes "100%", so "x949y" turns into "x100%y".
                html = html?.replace("949", "100%")
            }

            // With a null base URL the document has no base for resolving relative links.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, WebViewUtils.getNewContentSetting(html), "text/html", "utf-8", null)

        }

    }


}
