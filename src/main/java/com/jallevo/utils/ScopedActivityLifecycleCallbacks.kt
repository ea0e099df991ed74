/*
 * Unregisters itself from the application when an activity matching the scope selector is
 * destroyed, and leaves other lifecycle events to subclasses.
 */
package com.jallevo.utils

import android.app.Activity
import com.jallevo.SimpleActivityLifecycleCallbacks

abstract class ScopedActivityLifecycleCallbacks(
    private val scopeSelector: (Activity) -> Boolean,
) : SimpleActivityLifecycleCallbacks() {

    override fun onActivityDestroyed(activity: Activity) {
        if (scopeSelector.invoke(activity)) {
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }
    }
}
