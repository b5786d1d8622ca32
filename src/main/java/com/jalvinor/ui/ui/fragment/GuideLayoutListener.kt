/*
 * When the guide layout inflates, stores its Controller in the guide's ArticleFragment as
 * mController, so the fragment can later remove that guide.
 */
package com.jalvinor.ui.ui.fragment

import android.view.View
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener

internal class GuideLayoutListener(private val guide: ArticleFragmentShowGuide) : OnLayoutInflatedListener {
    override fun onLayoutInflated(view: View?, controller: Controller?) {
        guide.fragment.mController = controller
    }

}
