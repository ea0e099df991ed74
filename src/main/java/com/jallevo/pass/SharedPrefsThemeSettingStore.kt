/*
 * Persists the chosen theme option by its string name and keeps the last value read or written in
 * the cache. The getter fills the cache under a read lock. The setter stores the name, replaces
 * the cache and applies under the write lock. edit(action) reads, transforms and writes while
 * holding the write lock, which the nested getter and setter may reenter.
 */
package com.jallevo.pass

import android.content.SharedPreferences
import com.jallevo.SharedPreferencesContainer
import com.jallevo.account.ResourceProvider
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class SharedPrefsThemeSettingStore(
    provider: ResourceProvider<String, SharedPreferences>
) : SharedPreferencesContainer<ThemeSettingStore>(PREFERENCES_NAME, provider), ThemeSettingStore {

    private var cache: ThemeSetting? = null
    private val readWriteLock = ReentrantReadWriteLock()

    override var themeSetting: ThemeSetting
        get() = readWriteLock.read { 
            cache ?: readConfiguration(read()).also { cache = it }
        }
        set(value) = readWriteLock.write { 
            edit()
                .also { editor -> writeConfiguration(editor, value) }
                .also { cache = value }
                .apply() 
        }

    override fun edit(action: (ThemeSetting) -> ThemeSetting): ThemeSetting {
        return readWriteLock.write {
            action.invoke(themeSetting).also { themeSetting = it }
        }
    }

    private fun readConfiguration(preferences: SharedPreferences): ThemeSetting {
        return ThemeSetting(
            themeOption = ThemeOption.valueOf(preferences.getString(KEY_THEME_OPTION, ThemeOption.default.toString()) ?: "")
        )
    }

    private fun writeConfiguration(editor: SharedPreferences.Editor, configuration: ThemeSetting) {
        editor.putString(KEY_THEME_OPTION, configuration.themeOption.toString())
    }

    companion object {
        private const val PREFERENCES_NAME = "theme_setting_prefs"
        private const val KEY_THEME_OPTION = "theme_option"
    }
}
