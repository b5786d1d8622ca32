/*
 * Hides the soft keyboard tied to the view's window. A null view, or no InputMethodManager from
 * the context, makes the call do nothing.
 */
package com.jalvinor.utils.app

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputManagerUtils {

    fun closeKeybord(view: View?, context: Context) {
        if (view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
