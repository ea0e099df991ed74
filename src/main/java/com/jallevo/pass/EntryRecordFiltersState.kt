/*
 * Describes a filter selection: the available filters by group, the selected set, and the starting
 * and mandatory sets it is measured against. Changes go through setSelected, reset and clear, and
 * the companion extensions derive selection and enablement from these sets.
 */
package com.jallevo.pass

interface EntryRecordFiltersState {

    val availableEntryShareFilters: List<EntryRecordFilter>

    val availableEntryTagFilters: List<EntryRecordFilter>

    val availableEntryTypeFilters: List<EntryRecordFilter>

    val selectedFilters: Set<EntryRecordFilter>

    val availableFilters: Set<EntryRecordFilter>

    val initialFilters: Set<EntryRecordFilter>

    val mandatoryFilters: Set<EntryRecordFilter>

    fun setSelected(
        selected: Boolean,
        filter: EntryRecordFilter,
    ): Boolean

    fun reset()

    fun clear(): Boolean

    fun getTagName(tagId: Long): String?

    companion object{

        fun EntryRecordFiltersState.isSelected(filter: EntryRecordFilter): Boolean {
            return filter in selectedFilters
        }

        fun EntryRecordFiltersState.isEnabled(
            filter: EntryRecordFilter
        ): Boolean {
            // A filter counts as enabled only when it is not mandatory.
            return filter !in mandatoryFilters
        }

        fun EntryRecordFiltersState.toggleSelected(filter: EntryRecordFilter) {
            // Flips the filter's current membership by passing the opposite flag to setSelected.
            setSelected(!isSelected(filter), filter)
        }
    }
}
