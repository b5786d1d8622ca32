// Stand-in for Anko commons (not served by any registry here): find<T>(id) looks up a view of an Activity.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
