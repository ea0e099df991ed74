package com.jallevo.pass

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jallevo.tracking.Event
import com.jallevo.tracking.EventSubscriber

/** Reports any errors that are logged in the internal tracker to the Firebase crashlytics. */
public class CrashlyticsEventSubscriber(
    private val crashlyticsProvider: Lazy<FirebaseCrashlytics> =
        lazy { FirebaseCrashlytics.getInstance() },
) : EventSubscriber {

    // Constructing this subscriber does not touch Firebase; the instance is first resolved when an
    // error is logged.
    private val crashlytics: FirebaseCrashlytics
        get() = crashlyticsProvider.value

    override fun onEventLogged(event: Event) = Unit

    override fun onErrorLogged(
        error: Throwable,
        message: String?,
        target: Any?,
    ) {
        // Logged before recordException so the line is attached to that report; a null message
        // prints as "null".
        crashlytics.log("I/FirebaseCrashlytics: ${error::class.java.simpleName} - $message.")
        crashlytics.recordException(error)
    }

}
