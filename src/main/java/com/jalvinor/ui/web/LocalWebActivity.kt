/*
 * Loads a bundled HTML page into a JavaScript-enabled WebView, gives its scripts the JsInteraction
 * bridge under the name control, and wires a button that runs the page's sayHello function.
 */
package com.jalvinor.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient

import com.jalvinor.base.BaseActivity
import com.jalvinor.ui.R

import kotlinx.android.synthetic.main.activity_local_web.*

class LocalWebActivity : BaseActivity<Void>() {
    override fun initContentView(): Int {
       return R.layout.activity_local_web
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initViews() {

        webView.webChromeClient = object : WebChromeClient() {}
        val webSettings =webView.settings
        webSettings.javaScriptEnabled = true

        // Page scripts call control.toastMessage(text) to reach showMsg.
        webView.addJavascriptInterface(JsInteraction(), "control")


        webView.loadUrl("file:///android_asset/text.html")


        jsButton.setOnClickListener {
            // A javaScript: URL runs the expression in the loaded page, so sayHello has to be
            // defined by text.html.
            webView.loadUrl("javaScript:sayHello()")
        }
    }

    override fun initData() {
    }

    override fun initPresenter(): Void? {
       return null
    }
    companion object {
        fun newInstance(context: Context) {
            val intent = Intent(context, LocalWebActivity::class.java)
            context.startActivity(intent)
        }

    }

    inner class JsInteraction {
        @JavascriptInterface
        fun toastMessage(message: String) {
        showMsg(message)
        }
    }
}
