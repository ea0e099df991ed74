package com.jallevo.pass

import android.content.Context
import android.os.Build
import unnamed.fm8
import unnamed.ki3
import unnamed.li3
import unnamed.yx1
import unnamed.zx1

private const val TAG = "FirebaseCrashlytics"

fun initializeCrashlytics(
    context: Context,
    buildIdentifier: String? = null,
    isEnabled: Boolean = true,
) {
    val firebaseApp = ki3.b().apply {
        a()
    }
    val crashlyticsComponent = firebaseApp.d.a(li3::class.java)
        ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
    val dataCollectionArbiter = crashlyticsComponent.a.b
    // Persist the collection flag and update the pending data collection state.
    synchronized(dataCollectionArbiter) {
        dataCollectionArbiter.f = false
        dataCollectionArbiter.g = isEnabled
        val editor = dataCollectionArbiter.a.edit()
        editor.putBoolean("firebase_crashlytics_collection_enabled", isEnabled)
        editor.apply()
        synchronized(dataCollectionArbiter.c) {
            // Only a change in the computed state flips e; setting the same value again leaves d
            // and e untouched.
            if (dataCollectionArbiter.a()) {
                if (!dataCollectionArbiter.e) {
                    dataCollectionArbiter.d.b(null)
                    dataCollectionArbiter.e = true
                }
            } else if (dataCollectionArbiter.e) {
                dataCollectionArbiter.d = fm8()
                dataCollectionArbiter.e = false
            }
        }
    }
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

            val core = crashlyticsComponent.a
            core.o.a_4.a(yx1(core, "Install Origin:", installOrigin))
            // Recorded only when a build identifier is passed.
            buildIdentifier?.let {
                val identifierCore = crashlyticsComponent.a
                identifierCore.o.a_4.a(yx1(identifierCore, "Build Identifier", it))
            }
        } catch (e: Exception) {
            // A failed lookup, such as an unknown package name, is recorded through zx1 instead of
            // escaping the initializer.
            val core = crashlyticsComponent.a
            core.o.a_4.a(zx1(core, e))
        }
    }
}
