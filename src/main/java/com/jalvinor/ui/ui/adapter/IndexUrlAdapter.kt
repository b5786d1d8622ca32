/*
 * Renders each ad config entry's title as HTML inside a transparent WebView, and opens that entry
 * through AppToolHelper when the row's click area is tapped.
 */
package com.jalvinor.ui.ui.adapter

import android.graphics.Color
import android.view.View
import android.webkit.WebView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.AppToolHelper
import com.jalvinor.ui.R

class IndexUrlAdapter : BaseQuickAdapter<AdConfigModle.ListBean, BaseViewHolder>(R.layout.item_indexurl_layout, null) {
    override fun convert(helper: BaseViewHolder, item: AdConfigModle.ListBean) {
        val webView = helper.getView<WebView>(R.id.dialogWebView)
        webView.setBackgroundColor(Color.TRANSPARENT)
        // Zeroing the background drawable's alpha as well as the colour keeps the WebView
        // see-through over the row.
        webView.background.setAlpha(0)
        webView.loadDataWithBaseURL(null, item.title, "text/html", "utf-8", null)
        // The divider shows on odd adapter positions (1, 3, 5) and is hidden on even ones.
        helper.getView<View>(R.id.lineView).visibility = if (helper.adapterPosition % 2 == 1) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.cliclView).setOnClickListener {
            AppToolHelper.openToolPosition(mContext,item)
        }
    }
}
