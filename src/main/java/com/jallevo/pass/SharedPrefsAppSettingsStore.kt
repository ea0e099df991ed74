/*
 * Persists the app's lock settings in a named preferences store and keeps the last value read or
 * written in memory, so repeated reads skip the store. A read-write lock guards the cache. The
 * getter fills it on first use, and the setter writes all three keys and replaces it. edit(action)
 * runs a read-modify-write under the write lock, so concurrent edits cannot interleave.
 */
package com.jallevo.pass

import android.content.SharedPreferences
import com.jallevo.SharedPreferencesContainer
import com.jallevo.account.ResourceProvider
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.time.Duration.Companion.seconds

internal class SharedPrefsAppSettingsStore(
    provider: ResourceProvider<String, SharedPreferences>
) : SharedPreferencesContainer<AppSettingsStore>(PREFERENCES_NAME, provider), AppSettingsStore {

    private var cache: AppSettings? = null
    private val readWriteLock = ReentrantReadWriteLock()

    override var appSettings: AppSettings
        get() = readWriteLock.read {
            cache ?: readConfiguration(read()).also { cache = it }
        }
        set(value) = readWriteLock.write { 
            // The cache is updated before apply(), so readers see the new value at once, even
            // though apply() writes to disk asynchronously.
            edit()
                .also { editor -> writeConfiguration(editor, value) }
                .also { cache = value }
                .apply() 
        }

    override fun edit(action: (AppSettings) -> AppSettings): AppSettings {
        return readWriteLock.write { 
            // The thread holding the write lock may still take the getter's read lock and reenter
            // the write lock in the setter, so this nesting does not block.
            action.invoke(appSettings).also { appSettings = it }
        }
    }

    private fun readConfiguration(preferences: SharedPreferences): AppSettings {
        return AppSettings(
            requireMasterPasswordOption =
                preferences.getLong(KEY_REQUIRE_MASTER_PASSWORD, 0L).seconds,
            lockTimeout = preferences.getLong(KEY_AUTO_LOCK_OPTION, 0L).seconds,
            lastMasterPasswordUnlock = preferences.getLong(KEY_LAST_UNLOCK, 0L)
        )
    }

    private fun writeConfiguration(editor: SharedPreferences.Editor, configuration: AppSettings) {
        // Durations are stored as whole seconds, so 90.7 s is saved as 90 and reads back as 90 s;
        // a missing key reads as zero.
        editor.putLong(KEY_REQUIRE_MASTER_PASSWORD, configuration.requireMasterPasswordOption.inWholeSeconds)
        editor.putLong(KEY_AUTO_LOCK_OPTION, configuration.lockTimeout.inWholeSeconds)
        editor.putLong(KEY_LAST_UNLOCK, configuration.lastMasterPasswordUnlock)
    }

    companion object {
        private const val PREFERENCES_NAME = "app_settings_prefs"
        private const val KEY_REQUIRE_MASTER_PASSWORD = "require_master_password"
        private const val KEY_AUTO_LOCK_OPTION = "auto_lock_option"
        private const val KEY_LAST_UNLOCK = "last_master_password_unlock_key"
    }
}
