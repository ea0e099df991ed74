/*
 * Wraps one named SharedPreferences file that is opened lazily on first read or edit. Opening
 * checks the stored scheme version and migrates it if needed. After that, every change to the file
 * calls notifyChanged, so observers of the container hear about writes.
 */
package com.jallevo

import android.content.Context
import android.content.SharedPreferences
import com.jallevo.account.ResourceProvider
import com.jallevo.utils.BaseObservableContainer
import com.jallevo.utils.ObservableContainer

open class SharedPreferencesContainer<T: ObservableContainer<T>> @JvmOverloads constructor(
    name: String,
    sharedPrefsProvider: ResourceProvider<String, SharedPreferences>,
    currentSchemeVersion: Int = 1,
    migrationAction: ((SharedPreferences, Int, Int) -> Unit)? = null
) : BaseObservableContainer<T>() {

    /**
     * Builds a provider that opens each requested name as a private preferences file from the
     * given context.
     */
    @JvmOverloads
    constructor(context: Context, name: String, currentSchemeVersion: Int = 1,
                migrationAction: ((SharedPreferences, Int, Int) -> Unit)? = null): this(name, object : ResourceProvider<String, SharedPreferences>{
        override fun get(key: String): SharedPreferences {
            return context.getSharedPreferences(key, Context.MODE_PRIVATE)
        }
    }, currentSchemeVersion, migrationAction)

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
     * inline lambda could be collected and stop firing.
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        notifyChanged()
    }

    /**
     * The version is stored in the same file under name + "scheme_version". Example: with stored 1
     * and current 3, migrationAction gets (prefs, 1, 3) and the key becomes 3. A file with no
     * stored version skips migration and is only stamped. A stored version at or above current
     * changes nothing.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        sharedPrefsProvider.get(name).apply {
            val version = getInt(name + "scheme_version", VERSION_UNKNOWN)
            if(currentSchemeVersion > version) {
                if(version != VERSION_UNKNOWN && migrationAction != null) {
                    migrationAction.invoke(this, version, currentSchemeVersion)
                }
                edit().apply {
                    putInt(name + "scheme_version", currentSchemeVersion)
                    apply()
                }
            }
            registerOnSharedPreferenceChangeListener(preferenceChangeListener)
        }
    }

    /**
     * Calls this class's edit(), which opens the file if needed. Inside the second apply block,
     * apply() resolves to Editor.apply. immediate true uses apply, which updates memory and writes
     * to disk in the background; false blocks on commit.
     */
    fun edit(immediate: Boolean = true, action: SharedPreferences.Editor.() -> Unit) {
        edit().apply(action).apply {
            if(immediate) {
                apply()
            } else {
                commit()
            }
        }
    }

    /**
     * Runs action with the opened preferences as receiver and returns its result.
     */
    fun <R> read(action: SharedPreferences.() -> R): R {
        return read().action()
    }

    fun read(): SharedPreferences {
        return sharedPreferences
    }

    fun edit(): SharedPreferences.Editor {
        return sharedPreferences.edit()
    }


    companion object {

        const val VERSION_UNKNOWN = -1

    }
}
