/*
 * One ValueAnimator per view: playNumber cancels the previous run, animates a float from 0 to the
 * target and writes format(value) on each frame. format is what subclasses override.
 */
package com.jalvinor.base.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import java.util.Locale

/**
 * Money figure that counts up from 0 to the number in a second, ending at two decimals, e.g. 12.50.
 */
open class RunningTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) :
        AppCompatTextView(context, attrs, defStyle) {

    private var animator: ValueAnimator? = null

    fun playNumber(number: Double) {
        cancelAnimation()
        // The target runs as a Float, so frames may be rounded; the end listener writes the exact
        // Double.
        animator = ValueAnimator.ofFloat(0f, number.toFloat()).apply {
            duration = 1000
            // The default curve is symmetric, so at half the duration a run to 12.5 shows 6.25.
            addUpdateListener { text = format((it.animatedValue as Float).toDouble()) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    text = format(number)
                }
            })
            start()
        }
    }

    /**
     * Locale.US keeps a dot as the decimal separator in any device language.
     */
    protected open fun format(value: Double): String = String.format(Locale.US, "%.2f", value)

    private fun cancelAnimation() {
        // Listeners are removed before cancel, since cancel calls onAnimationEnd, which would
        // write the old target over the new run.
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        animator = null
    }

    override fun onDetachedFromWindow() {
        cancelAnimation()
        super.onDetachedFromWindow()
    }
}
