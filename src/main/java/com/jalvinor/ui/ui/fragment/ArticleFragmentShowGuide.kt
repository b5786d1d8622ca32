package com.jalvinor.ui.ui.fragment

import android.view.View
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.HighlightOptions

/**
 * Shows the one-time guide that highlights an article row; posted by ArticleFragment.showGuide so
 * it runs after the list is laid out.
 */
class ArticleFragmentShowGuide(val fragment: ArticleFragment, private val view: View, private val options: HighlightOptions) : Runnable {
    override fun run() {
        // If the fragment is detached by the time this runs, no guide is shown.
        val activity = fragment.activity ?: return
        Controller(activity, view, options, GuideLayoutListener(this)).show()
    }
}
