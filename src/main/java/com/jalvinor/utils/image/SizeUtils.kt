package com.jalvinor.utils.image

import android.content.Context

object SizeUtils {

    /** dp to pixels at the screen density, as a Float. */
    fun dip2px(context: Context, dp: Float): Float {
        // The 0.5 rounds once the caller truncates to Int: 3 dp at density 1.5 gives 5.0, which
        // becomes 5.
        return dp * context.resources.displayMetrics.density + 0.5f
    }
}
