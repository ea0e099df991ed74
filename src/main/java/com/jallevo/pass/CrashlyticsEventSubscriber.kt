package com.jallevo.pass

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jallevo.tracking.Event
import com.jallevo.tracking.EventSubscriber
import android.content.Context
import android.os.Build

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

private const val TAG = "FirebaseCrashlytics"

fun initializeCrashlytics(
    context: Context,
    buildIdentifier: String? = null,
    isEnabled: Boolean = true,
) {
    val crashlytics = FirebaseCrashlytics.getInstance()
    // Persist the collection flag and update the pending data collection state.
    crashlytics.setCrashlyticsCollectionEnabled(isEnabled)
    // With collection disabled, neither the install origin nor the build identifier is recorded.
    if (isEnabled) {
        try {
            // API 30 and up use getInstallSourceInfo, which replaces the deprecated
            // getInstallerPackageName; a null installer is recorded as "Unknown".
            val installOrigin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(context.packageName)
            } ?: "Unknown"

            crashlytics.setCustomKey("Install Origin:", installOrigin)
            // Recorded only when a build identifier is passed.
            buildIdentifier?.let {
                crashlytics.setCustomKey("Build Identifier", it)
            }
        } catch (e: Exception) {
            // A failed lookup, such as an unknown package name, is recorded as a non-fatal instead
            // of escaping the initializer.
            crashlytics.recordException(e)
        }
    }
}
