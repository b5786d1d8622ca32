package com.jalvinor.ui.view

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Poster gallery: the current page full size, its neighbours smaller and faded.
 */
class GalleryTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // position is 0 for the current page and ±1 for its neighbours. At 0.5 the scale is 0.925
        // and alpha 0.8; pages further out stay at 0.85 and 0.6.
        val offset = Math.min(Math.abs(position), 1f)
        val scale = 1f - 0.15f * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - 0.4f * offset
    }
}
