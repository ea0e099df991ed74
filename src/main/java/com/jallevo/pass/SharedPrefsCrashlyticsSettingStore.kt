/*
 * Persists whether crash reporting is enabled and caches the value after the first read. Reads run
 * under a read lock and fill the cache if it is empty. Writes take the write lock, store the flag,
 * replace the cache and apply asynchronously. edit(action) holds the write lock across reading,
 * transforming and writing, so no other setter can slip in between.
 */
package com.jallevo.pass

import android.content.SharedPreferences
import com.jallevo.SharedPreferencesContainer
import com.jallevo.account.ResourceProvider
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class SharedPrefsCrashlyticsSettingStore(
    provider: ResourceProvider<String, SharedPreferences>
) : SharedPreferencesContainer<CrashlyticsSettingsStore>(PREFERENCES_NAME, provider), CrashlyticsSettingsStore {

    private var cache: CrashlyticsSetting? = null
    private val readWriteLock = ReentrantReadWriteLock()

    override var setting: CrashlyticsSetting
        get() = readWriteLock.read { 
            cache ?: readConfiguration(read()).also { cache = it }
        }
        set(value) = readWriteLock.write { 
            edit()
                .also { editor -> writeConfiguration(editor, value) }
                .also { cache = value }
                .apply() 
        }

    override fun edit(action: (CrashlyticsSetting) -> CrashlyticsSetting): CrashlyticsSetting {
        return readWriteLock.write {
            action.invoke(setting).also { setting = it }
        }
    }

    private fun readConfiguration(preferences: SharedPreferences): CrashlyticsSetting {
        return CrashlyticsSetting(
            isEnabled = preferences.getBoolean(KEY_IS_ENABLED, true)
        )
    }

    private fun writeConfiguration(editor: SharedPreferences.Editor, configuration: CrashlyticsSetting) {
        editor.putBoolean(KEY_IS_ENABLED, configuration.isEnabled)
    }

    companion object {
        private const val PREFERENCES_NAME = "crashlytics_setting_prefs"
        private const val KEY_IS_ENABLED = "is_enabled"
    }
}
