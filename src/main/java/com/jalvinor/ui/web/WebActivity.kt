/*
 * Opens the URL extra in a WebView with JavaScript and DOM storage turned on. Back steps through
 * the WebView's history before leaving the page. onDestroy releases the WebView before the
 * activity's own teardown.
 */
package com.jalvinor.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_web.*

/**
 * 网页: url 在 WebView 中打开, 标题取网页标题
 */
class WebActivity : BaseActivity<Void>() {

    companion object {
        fun newInstance(context: Context, url: String?) {
            val intent = Intent(context, WebActivity::class.java)
            // A null url is stored as it is and turns into an empty string when the page loads.
            intent.putExtra("URL", url)
            context.startActivity(intent)
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_web
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        initToorBar(toolbar)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Together with loadWithOverviewMode, this honours the page's viewport tag and zooms out
        // so wide pages fit the screen width.
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // Links open inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                toolbar.title = title
            }
        }
    }

    override fun initPresenter(): Void? {
        return null
    }

    override fun initData() {
        webView.loadUrl(intent.getStringExtra("URL") ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
