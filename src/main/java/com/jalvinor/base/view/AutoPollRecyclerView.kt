/*
 * A self-reposting Runnable scrolls by a fixed step while running is true; stop and detaching from
 * the window end it.
 */
package com.jalvinor.base.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A list that scrolls itself after start() until stop(); touches do not scroll it by hand.
 */
class AutoPollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RecyclerView(context, attrs, defStyle) {

    private var running = false

    private val pollTask = object : Runnable {
        override fun run() {
            // A run that starts after stop neither scrolls nor reposts.
            if (!running) return
            // 2 px per 16 ms, about 125 px a second; an axis the layout manager cannot scroll is
            // ignored.
            scrollBy(STEP, STEP)
            postDelayed(this, DELAY)
        }
    }

    fun start() {
        // Removes any pending task first, so two loops never run at once.
        if (running) stop()
        running = true
        postDelayed(pollTask, DELAY)
    }

    fun stop() {
        running = false
        removeCallbacks(pollTask)
    }

    /**
     * Returns true without calling super, so RecyclerView handles no drags or flings.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean = true

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val STEP = 2
        private const val DELAY = 16L
    }
}
