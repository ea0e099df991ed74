/*
 * Counts started and resumed activities and turns the two counts into a debounced flow of
 * ApplicationState. Android calls the start/stop and resume/pause overrides, and each one moves a
 * single counter up or down. combine recomputes the state whenever either counter changes.
 */
package com.jallevo

import android.app.Activity
import com.jallevo.utils.decrementAndGet
import com.jallevo.utils.incrementAndGet
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce

/**
 * Activity lifecycle callbacks that are translated into a flow of [ApplicationState].
 * The flow upstream will not change state more often than [debouncePeriod].
 */
class ApplicationStateLifecycleCallbacks(
        val debouncePeriod: Duration = 500.milliseconds
) : SimpleActivityLifecycleCallbacks() {

    /**
     * Number of activities between onActivityStarted and onActivityStopped.
     */
    private val visible: MutableStateFlow<Int> = MutableStateFlow(0)
    private val foreground: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * The debounce drops states that last less than debouncePeriod, such as the brief gap while
     * one activity hands over to another.
     */
    @Suppress("EXPERIMENTAL_API_USAGE")
    val applicationState: Flow<ApplicationState> =
            visible.combine(foreground) { visibleCount, foregroundCount ->
                        require(visibleCount >= foregroundCount)
                        // Foreground takes priority over visible. One activity started and resumed
                        // (1,1) gives IN_FOREGROUND, after its pause (1,0) VISIBLE, and after its
                        // stop (0,0) IN_BACKGROUND. require throws if foreground ever exceeds
                        // visible.
                        when {
                            foregroundCount > 0 -> ApplicationState.IN_FOREGROUND
                            visibleCount > 0 -> ApplicationState.VISIBLE
                            else -> ApplicationState.IN_BACKGROUND
                        }
                    }
                    .debounce(debouncePeriod)

    override fun onActivityStarted(activity: Activity) {
        visible.incrementAndGet()
    }

    override fun onActivityResumed(activity: Activity) {
        foreground.incrementAndGet()
    }

    override fun onActivityPaused(activity: Activity) {
        foreground.decrementAndGet()
    }

    override fun onActivityStopped(activity: Activity) {
        visible.decrementAndGet()
    }
}
