/*
 * Prepares WebViews and wraps HTML for them. initWebView is the common setup and initVedioWebView
 * extends it, while initImageClick swaps in its own client plus a JavaScript bridge. The getNew...
 * and getVedioUrl methods fill the HEAD template's %s with extra CSS and put the content in the
 * body.
 */
package com.jalvinor.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvinor.utils.browser.BrowserUtils

object WebViewUtils {

    /**
     * %s is filled with String.replace, not format, so the literal % in max-width:100% needs no
     * escaping.
     */
    private const val HEAD = "<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">" +
            "<style>img{max-width:100% !important;height:auto !important;}body{word-wrap:break-word;margin:0 8px;}%s</style></head>"

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(webView: WebView) {
        val settings = webView.settings
        // initImageClick's injected script runs only with JavaScript on, so that call relies on
        // this setup.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.defaultTextEncodingName = "utf-8"
        // A plain WebViewClient keeps link clicks loading in this WebView instead of a browser
        // app.
        webView.webViewClient = WebViewClient()
    }

    fun initVedioWebView(webView: WebView) {
        initWebView(webView)
        // Lets media, such as an autoplaying iframe, start without a tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = WebChromeClient()
    }

    /**
     * Tapping an image of the loaded page opens that image's address.
     */
    @SuppressLint("AddJavascriptInterface")
    fun initImageClick(webView: WebView) {
        // Page scripts reach openImage as window.imagelistner.openImage; only @JavascriptInterface
        // methods are exposed.
        webView.addJavascriptInterface(ImageClickInterface(webView.context), "imagelistner")
        // Replaces initWebView's client, so call this afterwards; a later initWebView would drop
        // the hook.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Runs after each page finishes; images the page adds later get no handler.
                view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');" +
                        "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistner.openImage(this.src);}}})()")
            }
        }
    }

    /** The article HTML in a page that fits images to the screen width. */
    fun getNewContent(content: String?): String {
        // Null content gives an empty body.
        return "<html>${HEAD.replace("%s", "")}<body>${content ?: ""}</body></html>"
    }

    /** As getNewContent, with the reading text size and line spacing of help pages. */
    fun getNewContentSetting(content: String?): String {
        return "<html>${HEAD.replace("%s", "body{font-size:16px;line-height:1.8;color:#333333;}")}<body>${content ?: ""}</body></html>"
    }

    /** A page playing the given video address full width in an iframe. */
    fun getVedioUrl(url: String?): String {
        return "<html>${HEAD.replace("%s", "body{margin:0;}")}<body><iframe src=\"${url ?: ""}\" width=\"100%\" height=\"100%\" " +
                "frameborder=\"0\" allowfullscreen=\"true\"></iframe></body></html>"
    }

    /**
     * Bridge calls arrive on a WebView background thread, not the main thread.
     */
    class ImageClickInterface(private val context: Context) {
        @JavascriptInterface
        fun openImage(url: String?) {
            BrowserUtils.openBrowser(context, url)
        }
    }
}
