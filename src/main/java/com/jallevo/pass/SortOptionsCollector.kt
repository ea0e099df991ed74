/*
 * Copies the sort options of each emitted rule into the settings. A null rule or null sortOptions
 * leaves the settings as they were.
 */
package com.jallevo.pass

import kotlinx.coroutines.flow.FlowCollector

class SortOptionsCollector(private val sortOptionSettings: EntryDataSortOptionSettings) :
    FlowCollector<EntryDataSetRule?> {

    override suspend fun emit(rule: EntryDataSetRule?) {
        rule?.sortOptions?.also { sort ->
            sortOptionSettings.sortOptions = sort
        }
    }

}
