/*
 * Shows the page named by the "URl" extra in a WebView and routes every followed link back into
 * it. publishButton shows only while the last followed link starts with a fixed prefix, and that
 * link is kept in mCurrentUrl. Pressing the button sends mCurrentUrl to ApiManager.contribute_add
 * and shows the returned message. Page titles fill titleView, the back key walks WebView history
 * and hides the button, and onDestroy empties and destroys the WebView. Start it through
 * newInstance so the extra key matches.
 */
package com.jalvinor.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.ui.R
import com.jalvinor.utils.log.LogUtlis

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_upload_web.*

class UploadWebActivity : BaseActivity<Void>() {
    override fun initContentView(): Int {
        return R.layout.activity_upload_web
    }

    override fun initViews() {
        initToorBar(toolbar)
        initWebView()
        publishButton.setOnClickListener {
            // Loading is shown before the request and hidden in both observer callbacks; the call
            // runs on the io scheduler and its result arrives on the main thread.
            showLoading()
            ApiManager.contribute_add(mCurrentUrl,1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(o: BaseModle) {
                            hideLoading()
                            showMsg(o.msg)
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            hideLoading()
                            showMsg(msg)
                        }
                    })
        }
        cView.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun initPresenter(): Void? {
        return null
    }

    private var mUrl: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // getStringExtra returns null when the extra is missing or the key does not match "URl"
        // exactly; the page then stays empty.
        mUrl = intent.getStringExtra("URl") ?: ""
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小

        webSettings.supportZoom()
        webSettings.builtInZoomControls = true //设置内置的缩放控件。
        webSettings.displayZoomControls = false //隐藏原生的缩放控件
        // Every load goes to the network and ignores cached copies.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccess = true //设置可以访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.loadsImagesAutomatically = true //支持自动加载图片
        webSettings.defaultTextEncodingName = "utf-8"//设置编码格式
        webView.webViewClient =object : WebViewClient(){
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val tempUrl = request?.url.toString()
                // Each navigation decides the button again: a matching link shows it and replaces
                // mCurrentUrl, and any other link hides it while mCurrentUrl keeps the previous
                // match.
                if (tempUrl.startsWith("https://mp.weixin.qq.com/") ) {
                    mCurrentUrl = tempUrl
                    publishButton.visibility =View.VISIBLE
                    LogUtlis.d("mCurrentUrl: $mCurrentUrl")
                }else {
                    publishButton.visibility = View.GONE
                }
                // Returning true after loading the URL here keeps the WebView from also handling
                // it, so every link opens in this same view.
                view?.loadUrl(tempUrl)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling stops the load of a page whose certificate check fails, so that page
                // is not shown.
                handler?.cancel()
            }

        }
        webView.webChromeClient = object : WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                LogUtlis.d("title ->" + title)
                // Runs for each title the page reports, so titleView follows navigation.
                titleView.text = title
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                LogUtlis.d("newProgress -> $newProgress")
                super.onProgressChanged(view, newProgress)
            }
        }
        webView.loadUrl(mUrl)
    }

    private fun destroyWebView() {
        webView?.run {
            // The page is blanked and its history cleared, then the view is removed from its
            // parent before destroy(), the order WebView expects for teardown.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            clearHistory()
            (parent as ViewGroup).removeView(webView)
            destroy()
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            // Going back hides the button even when the earlier page matched, and mCurrentUrl is
            // not reset.
            publishButton.visibility =View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        destroyWebView()
        super.onDestroy()
    }

    companion object {
        fun newInstance(context: Context, url:String?) {
            val intent = Intent(context, UploadWebActivity::class.java)
            // The key "URl" must match the one read in initWebView; a null url becomes an empty
            // string there.
            intent.putExtra("URl",url)
            context.startActivity(intent)
        }
    }
    // Empty until a matching link is followed; hiding the button does not clear it.
    var mCurrentUrl : String = ""
}
