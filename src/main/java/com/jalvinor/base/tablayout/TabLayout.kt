package com.jalvinor.base.tablayout

import android.content.Context
import android.util.AttributeSet

/**
 * The design library's TabLayout under the app's own name; setupWithViewPager is inherited.
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.support.design.R.attr.tabStyle) :
        android.support.design.widget.TabLayout(context, attrs, defStyle)
