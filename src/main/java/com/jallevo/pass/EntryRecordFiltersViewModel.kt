package com.jallevo.pass

import com.jallevo.dataset.DataSetSource

/**
 * Applies this filters state to the [dataSetSource]'s current rule.
 *
 * Replaces the rule's tag, type and share filters with the state's
 * [selectedFilters][EntryRecordFiltersState.selectedFilters] and publishes the new rule
 * into [DataSetSource.currentRule]. Returns false when nothing changed or there is no rule.
 */
internal fun EntryRecordFiltersState.applyChanges(
    dataSetSource: DataSetSource<EntryRecordDataSet, EntryDataSetRule>
): Boolean {
    // An unchanged selection leaves the current rule untouched.
    if (initialFilters == selectedFilters) {
        return false
    }
    val rule = dataSetSource.currentRule.value
        ?.newBuilder()
        ?.apply {
            // Drops every tag, tag-id, type and share filter so deselected ones disappear; any
            // other filter type in the rule is kept.
            filters.removeIf {
                it is WithTags
                        || it is WithTagId
                        || it is WithType
                        || it is ShareFilter
            }
            filters.addAll(selectedFilters)
        }
        ?.build()
        ?: return false

    // Publishes the rebuilt rule through currentRule.
    dataSetSource.currentRule.value = rule
    return true
}
