/*
 * Reads the current rule from the State once for each call and passes it, with the preset filters,
 * to the filters view model's update.
 */
package com.jallevo.pass

import androidx.compose.runtime.State

private suspend fun updateEntrySearchFilters(
    entryRecordFiltersViewModel: EntryRecordFiltersViewModel,
    presetFilters: Set<EntryRecordFilter>,
    currentRule: State<EntryDataSetRule>,
) {
    entryRecordFiltersViewModel.update(
        currentRule.value,
        presetFilters,
    )
}
