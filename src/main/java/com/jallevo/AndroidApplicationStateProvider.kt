package com.jallevo

import android.app.Application
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * Creates a new [Flow] of [ApplicationState] that emits the current state of the application.
 *
 * @param application The application instance to monitor.
 * @param stateDebouncePeriod The minimum time between two subsequent state changes.
 * @param backgroundStateDelay The the time to wait for [ApplicationState.VISIBLE] activities put in background to see if they return to the foreground.
 * */
fun ApplicationStateProvider(
        application: Application,
        stateDebouncePeriod: Duration = 500.milliseconds,
        backgroundStateDelay: Duration = 1.seconds,
): StateFlow<ApplicationState> {
    val lifecycleCallbacks = ApplicationStateLifecycleCallbacks(debouncePeriod = stateDebouncePeriod)
    return ApplicationStateProvider(
            application = application,
            backgroundStateDelay = backgroundStateDelay,
            lifecycleCallbacks = lifecycleCallbacks
    )
}

fun ApplicationStateProvider(
        application: Application,
        backgroundStateDelay: Duration = 1.seconds,
        lifecycleCallbacks: ApplicationStateLifecycleCallbacks
): StateFlow<ApplicationState> {
    // Reports IN_BACKGROUND until the first state passes the debounce and delay.
    val state: MutableStateFlow<ApplicationState> = MutableStateFlow(ApplicationState.IN_BACKGROUND)
    // Collection lasts for the life of the process and runs on the main dispatcher.
    GlobalScope.launch(Dispatchers.Main) {
        val stateFlow = if (backgroundStateDelay > Duration.ZERO)
            // mapLatest cancels a pending delay when a new state arrives, so a return within
            // backgroundStateDelay never publishes IN_BACKGROUND.
            lifecycleCallbacks.applicationState.mapLatest {
                if (it == ApplicationState.IN_BACKGROUND)
                    delay(backgroundStateDelay)
                it
            }
        else lifecycleCallbacks.applicationState
        // StateFlow drops a value equal to the current one, so repeated states are not re-emitted.
        stateFlow.collect(state)
    }

    // Registered synchronously; the collector above starts once Main dispatches it.
    application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    return state.asStateFlow()
}
