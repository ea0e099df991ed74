// Stand-in for com.google.firebase:firebase-config (Firebase Remote Config), which no registry here serves.
// Only the members FirebaseRemoteConfigProperties calls. There is no backend: nothing is ever fetched,
// every key reads as a static default, so each remote-configurable property keeps the program's default, unless the
// start or a test gives a key a value as the backend would (system property `pass.remoteconfig.KEY`, read as fetched).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface FirebaseRemoteConfigValue {
    val source: Int
    fun asString(): String
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L
        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()

class FirebaseRemoteConfig private constructor() {
    @Volatile
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun fetch(): Task<Void?> = Tasks.forResult(null)

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** Nothing was fetched, so nothing new is activated. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getKeysByPrefix(prefix: String): MutableSet<String> = System.getProperties().stringPropertyNames()
        .filter { it.startsWith(GIVEN + prefix) }.map { it.removePrefix(GIVEN) }.toMutableSet()

    fun getValue(key: String): FirebaseRemoteConfigValue = object : FirebaseRemoteConfigValue {
        private val given = System.getProperty(GIVEN + key)
        override val source: Int = if (given != null) VALUE_SOURCE_REMOTE else VALUE_SOURCE_STATIC
        override fun asString(): String = given ?: DEFAULT_VALUE_FOR_STRING
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        const val DEFAULT_VALUE_FOR_STRING = ""
        private const val GIVEN = "pass.remoteconfig."

        private val default by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = default
    }
}
