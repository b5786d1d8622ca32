/*
 * Adds each activity when it is created and removes it when it is destroyed, so the list holds the
 * activities that are still alive. The other lifecycle hooks do nothing.
 */
package com.jalvinor.utils.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the open activities (BaseApplication registers it) so exit() can close the whole app.
 */
object ActivityUtils : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()

    fun exit() {
        // Walks over a copy, because finishing an activity can lead to onActivityDestroyed
        // removing entries from the list.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) activity.finish()
        }
        // The list is cleared at once, so the onActivityDestroyed calls that follow find nothing
        // to remove.
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
