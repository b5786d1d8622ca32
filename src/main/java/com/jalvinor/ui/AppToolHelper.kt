/*
 * Maps a tool entry's numeric type to a destination: values 99 to 103 open fixed in-app screens, 0
 * opens item.url in the in-app WebActivity and 3 hands it to the external browser through
 * BrowserUtils.
 */
package com.jalvinor.ui

import android.content.Context

import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.browser.BrowserUtils

object AppToolHelper {

    fun openToolPosition(mContext: Context, item: AdConfigModle.ListBean) {

        // Any other type value does nothing, since the when has no else branch.
        when (item.type) {
            99 -> MyCardActivity.newInstance(mContext)
            103 -> RiceTreeActivity.newInstance(mContext)
            100 -> ContestActivity.newInstance(mContext)
            101 -> ProgressActiveActivity.newInstance(mContext)
            102 -> TransmitActivity.newInstance(mContext)
            0 -> WebActivity.newInstance(mContext, item.url)
            3 -> BrowserUtils.openBrowser(mContext, item.url)
        }
    }
}
