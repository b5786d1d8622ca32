package com.jalvinor.utils.app

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * The systemUiVisibility flags used below are deprecated on newer SDKs but still applied.
 */
@Suppress("DEPRECATION")
object StatusBarUtils {

    /**
     * Content is drawn under a transparent status bar; the given view (if any) moves down by the
     * status bar height so it stays clear of it.
     */
    fun setTransparentForImageViewInFragment(activity: Activity, needOffsetView: View?) {
        setStatusBarTranslucent(activity)
        if (needOffsetView == null) return
        // Only views whose layout params carry margins can be shifted; any other view is left
        // where it is.
        val params = needOffsetView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // This adds to the current margin, so calling it twice on the same view shifts it twice.
        params.topMargin += getStatusBarHeight(activity)
        needOffsetView.layoutParams = params
    }

    /** A transparent status bar with the page drawn beneath it. */
    fun setStatusBarTranslucent(activity: Activity) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // While FLAG_TRANSLUCENT_STATUS is set, statusBarColor has no effect, so the flag is
            // cleared before the colour is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // LAYOUT_FULLSCREEN lets content reach under the bar; OR keeps flags already set, such
            // as the light-icon flag.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            // Before Lollipop there is no statusBarColor, so the translucent flag is the only
            // option.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /** Light status bar icons, for dark page tops. */
    fun setDarkMode(activity: Activity) {
        // The light-status-bar flag exists from Android 6 (M); older versions keep their icons
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            // Clears only the light flag and keeps every other flag.
            decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** Dark status bar icons, for light page tops. */
    fun setLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun getStatusBarHeight(activity: Activity): Int {
        // Looks up the framework dimen by name; when it is not found the height is 0 and the view
        // does not move.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
