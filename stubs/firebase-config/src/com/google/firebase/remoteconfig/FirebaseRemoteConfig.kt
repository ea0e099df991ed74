// Stand-in for com.google.firebase:firebase-config (Firebase Remote Config), which no registry here serves.
// Only the members FirebaseRemoteConfigProperties calls. The console where a project's values are set is this
// machine's system properties named "firebase.remoteconfig.KEY" (the start passes them on): fetch() reads them,
// activate() makes them the values served as remote; every other key reads as a static default, so it keeps the
// program's default.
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

    @Volatile
    private var fetched: Map<String, String>? = null

    @Volatile
    private var active: Map<String, String> = emptyMap()

    fun fetch(): Task<Void?> = fetch(settings.minimumFetchIntervalInSeconds)

    /** Takes the values set for this machine as the console's; they are served once activated. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> {
        fetched = System.getProperties().stringPropertyNames().filter { it.startsWith(CONSOLE_PREFIX) }
            .associate { it.removePrefix(CONSOLE_PREFIX) to System.getProperty(it) }
        return Tasks.forResult(null)
    }

    /** True when the last fetch brought values other than the active ones. */
    fun activate(): Task<Boolean> {
        val values = fetched ?: return Tasks.forResult(false)
        fetched = null
        if (values == active) return Tasks.forResult(false)
        active = values
        return Tasks.forResult(true)
    }

    fun getKeysByPrefix(prefix: String): MutableSet<String> = active.keys.filterTo(mutableSetOf()) { it.startsWith(prefix) }

    fun getValue(key: String): FirebaseRemoteConfigValue = object : FirebaseRemoteConfigValue {
        override val source: Int = if (key in active) VALUE_SOURCE_REMOTE else VALUE_SOURCE_STATIC
        override fun asString(): String = active[key] ?: DEFAULT_VALUE_FOR_STRING
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        const val DEFAULT_VALUE_FOR_STRING = ""
        /** The system properties (`-Dfirebase.remoteconfig.KEY=VALUE`) served as the console's values. */
        const val CONSOLE_PREFIX = "firebase.remoteconfig."

        private val default by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = default
    }
}
