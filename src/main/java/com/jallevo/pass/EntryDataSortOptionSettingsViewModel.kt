/*
 * ViewModel exposing sort option settings by delegating every member to the wrapped instance.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModel

class EntryDataSortOptionSettingsViewModel(sortOptionSettings: EntryDataSortOptionSettings)
    : ViewModel(), EntryDataSortOptionSettings by sortOptionSettings
