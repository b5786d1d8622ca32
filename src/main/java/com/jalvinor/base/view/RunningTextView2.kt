package com.jalvinor.base.view

import android.content.Context
import android.util.AttributeSet
import java.util.Locale

/**
 * Count (people) that counts up from 0 to the number in a second, shown as a whole number.
 */
class RunningTextView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RunningTextView(context, attrs) {

    /**
     * Math.round rounds half up, e.g. 2.5 shows 3. Locale.US keeps the digits ASCII.
     */
    override fun format(value: Double): String = String.format(Locale.US, "%d", Math.round(value))
}
