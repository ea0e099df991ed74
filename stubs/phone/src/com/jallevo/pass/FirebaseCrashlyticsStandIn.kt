package com.jallevo.pass

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for Firebase Crashlytics under Robolectric, where no Firebase project is set up (the
 * manifest of this build names no Firebase provider or components): one instance whose calls are kept
 * in memory instead of being sent. Installed by the start (AppDriver) and the tests through
 * `@Config(shadows = [FirebaseCrashlyticsStandIn::class])`.
 */
@Implements(FirebaseCrashlytics::class, isInAndroidSdk = false)
class FirebaseCrashlyticsStandIn {
    companion object {
        private var instance: FirebaseCrashlytics? = null
        var collectionEnabled: Boolean? = null
        val customKeys = mutableMapOf<String, String>()
        val recorded = mutableListOf<Throwable>()

        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseCrashlytics = instance ?: ReflectionHelpers.callConstructor(
            FirebaseCrashlytics::class.java, ClassParameter.from(CrashlyticsCore::class.java, null)
        ).also { instance = it }
    }

    @Implementation
    fun setCrashlyticsCollectionEnabled(enabled: Boolean) { collectionEnabled = enabled }

    @Implementation
    fun setCrashlyticsCollectionEnabled(enabled: Boolean?) { collectionEnabled = enabled }

    @Implementation
    fun setCustomKey(key: String, value: String) { customKeys[key] = value }

    @Implementation
    fun recordException(throwable: Throwable) { recorded += throwable }

    @Implementation
    fun log(message: String) = Unit
}
