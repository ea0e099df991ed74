package com.jallevo.pass

import android.content.Context
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics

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
