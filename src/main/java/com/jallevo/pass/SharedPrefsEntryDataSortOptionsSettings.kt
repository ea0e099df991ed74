/*
 * Stores the chosen entry sort order and direction, reading and writing the preferences directly
 * on each access with no cache or lock.
 */
package com.jallevo.pass

import android.content.SharedPreferences
import com.jallevo.SharedPreferencesContainer
import com.jallevo.account.ResourceProvider
import com.jallevo.dataset.SortOptions

internal class SharedPrefsEntryDataSortOptionsSettings(
    provider: ResourceProvider<String, SharedPreferences>
) : SharedPreferencesContainer<EntryDataSortOptionSettings>(PREFERENCES_NAME, provider), EntryDataSortOptionSettings {

    override var sortOptions: SortOptions<EntryOrderBy>
        get() = read().let { sharedPreferences ->
            SortOptions(
                orderBy = EntryOrderBy.fromValue(
                    sharedPreferences.getInt(KEY_ORDER_BY, EntryOrderBy.TITLE.value)
                ),
                descending = sharedPreferences.getBoolean(KEY_DIRECTION, false)
            )
        }
        set(value) = edit().let { editor ->
            editor.putInt(KEY_ORDER_BY, value.ordering.first().value)
            editor.putBoolean(KEY_DIRECTION, value.descending)
            editor.apply()
        }

    companion object {
        private const val PREFERENCES_NAME = "entry_data_sort_options"

        private const val KEY_ORDER_BY = "sort_options_order_by"
        private const val KEY_DIRECTION = "sort_options_direction"
    }
}
