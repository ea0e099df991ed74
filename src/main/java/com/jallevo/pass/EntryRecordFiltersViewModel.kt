/*
 * Holds the filter-selection state and writes the chosen filters back into an entry data-set rule.
 * update takes the current rule and mandatory filters, splits the rule's filters into single-value
 * ones, then loads all entry tags and publishes a new DefaultEntryRecordFiltersState each time the
 * tag data set changes. The UI changes that state's selected set, and applyChanges then swaps the
 * rule's tag, tag-id, type and share filters for the selection and stores the new rule.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.DataSetSource.Companion.dataSet
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.dataset.DataSetProvider
import com.jallevo.pass.tags.EntryTagDataSet
import com.jallevo.pass.tags.EntryTagDataSetRule
import com.jallevo.utils.SnapshotStateSet
import com.jallevo.utils.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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
    // Set equality, so toggling filters and returning to the start also counts as no change.
    if (initialFilters == selectedFilters) {
        return false
    }
    val rule = dataSetSource.currentRule.value
        ?.newBuilder()
        ?.apply {
            // Removing every filter of these four kinds first lets the split single-value filters
            // replace the rule's multi-value ones; keyword, id and other filters are kept.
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

    dataSetSource.currentRule.value = rule
    return true
}

@Suppress("TooManyFunctions")
class EntryRecordFiltersViewModel constructor(
    entryTagsProvider: DataSetProvider<EntryTagDataSet<EntryTagWithCount>, EntryTagDataSetRule>
) : ViewModel() {

    /**
     * Tag data-set source tied to viewModelScope, so its work stops with the view model.
     */
    private val entryTagsDataSetSource: DataSetSource<EntryTagDataSet<EntryTagWithCount>, EntryTagDataSetRule> =
        DataSetSource(coroutineScope = viewModelScope, dataSetProvider = entryTagsProvider)

    /**
     * Stays None until update gets a non-null rule.
     */
    var state: State<EntryRecordFiltersState> by mutableStateOf<State<EntryRecordFiltersState>>(State.None())
        private set

    var mandatoryFilters: Set<EntryRecordFilter>? = null
        private set
    var currentRule: EntryDataSetRule? = null
        private set

    /**
     * The running tag collection; each accepted update cancels it before starting another.
     */
    private var loadingJob: Job? = null

    /**
     * Splits each multi-value tag, tag-id, type or share filter into one filter per value, e.g.
     * WithType(a, b) becomes {WithType(a), WithType(b)}. Filters with zero or one value are kept
     * as they are, and filters of other kinds are dropped.
     */
    private fun buildInitialFilters(currentRule: EntryDataSetRule): Set<EntryRecordFilter> {
        return buildSet {
            currentRule.filters.forEach { filter ->
                when (filter) {
                    is WithTagId -> {
                        if (filter.tagIds.size > 1) {
                            addAll(filter.tagIds.map { id -> WithTagId(id) })
                        } else add(filter)
                    }

                    is WithTags -> {
                        if (filter.tags.size > 1) {
                            addAll(filter.tags.map { tag -> WithTags(tag) })
                        } else add(filter)
                    }

                    is WithType -> {
                        if (filter.types.size > 1) {
                            addAll(filter.types.map { type -> WithType(type) })
                        } else add(filter)
                    }

                    is ShareFilter -> {
                        if (filter.direction.size > 1) {
                            addAll(filter.direction.map { direction ->
                                ShareFilter(
                                    direction
                                )
                            })
                        } else add(filter)
                    }

                    else -> Unit
                }
            }
        }
    }

    fun update(rule: EntryDataSetRule?, mandatoryFilters: Set<EntryRecordFilter>? = null) {
        // Identical rule and mandatory set leave the running job and state untouched.
        if (this.currentRule == rule && mandatoryFilters == this.mandatoryFilters) {
            return
        }

        loadingJob?.cancel()

        if (this.currentRule != rule) {
            this.currentRule = rule
        }

        if (this.mandatoryFilters != mandatoryFilters) {
            // Stored as a copy of the caller's set.
            this.mandatoryFilters = mandatoryFilters?.toSet()
        }

        // A null rule cancels loading but keeps the last state.
        this.currentRule?.let { rule ->
            val lastLoadedTags = entryTagsDataSetSource.dataSet
            entryTagsDataSetSource.currentRule.value = EntryTagDataSetRule.allTags
            loadingJob = viewModelScope.launch {
                val initialFilters = withContext(Dispatchers.Default) {
                    buildInitialFilters(rule)
                }

                // Published as Loading first, so the UI has a selection to show before fresh tags
                // arrive.
                state = withContext(Dispatchers.Default) {
                    State.Loading(
                        value = DefaultEntryRecordFiltersState(
                            mandatoryFilters = mandatoryFilters ?: emptySet(),
                            initialFilters = initialFilters,
                            availableEntryTags = lastLoadedTags?.entries().orEmpty()
                        )
                    )
                }
                // Runs until cancelled; each emission builds a new state that starts again from
                // initialFilters, so selections made on the earlier state object are not carried
                // over. Tag Loaded and Loading both yield Loaded, Error maps to Error, and None
                // keeps the current state.
                entryTagsDataSetSource.dataSetState.collect { dataSetState ->
                    state = when (dataSetState) {
                        is State.Error -> State.Error(dataSetState.error)
                        is State.Loaded, is State.Loading ->
                            State.Loaded(
                                value = DefaultEntryRecordFiltersState(
                                    mandatoryFilters = mandatoryFilters ?: emptySet(),
                                    initialFilters = initialFilters,
                                    availableEntryTags = dataSetState.value?.entries().orEmpty()
                                )
                            )

                        is State.None -> state
                    }
                }
            }
        }
    }

    class DefaultEntryRecordFiltersState(
        override val mandatoryFilters: Set<EntryRecordFilter>,
        override val initialFilters: Set<EntryRecordFilter>,
        availableEntryTags: List<EntryTagWithCount>,
        selectedFilters: Set<EntryRecordFilter> = initialFilters,
    ) : EntryRecordFiltersState {
        /**
         * selectedFilters exposes this same set read-only, so changes made through setSelected,
         * reset and clear show through it.
         */
        private val _selectedFilters = SnapshotStateSet(values = selectedFilters)

        /**
         * If ids repeat, associateBy keeps the last tag for each id.
         */
        private val tagIdToEntryTag = availableEntryTags.associateBy { entryTag -> entryTag.id }

        override val availableEntryTypeFilters: List<EntryRecordFilter> = AvailableEntryTypeFilters
        override val availableEntryShareFilters: List<EntryRecordFilter> = AvailableEntryShareFilters
        /**
         * Tag filters match by name, one per available tag, in the order the tags arrive.
         */
        override val availableEntryTagFilters: List<EntryRecordFilter> = availableEntryTags.map {
            WithTags(it.name)
        }
        /**
         * Union of the three groups; setSelected only accepts filters found here, so a WithTagId
         * taken from the rule can be deselected but not selected again.
         */
        override val availableFilters: Set<EntryRecordFilter> = buildSet {
            addAll(availableEntryTypeFilters)
            addAll(availableEntryShareFilters)
            addAll(availableEntryTagFilters)
        }

        override val selectedFilters: Set<EntryRecordFilter> = _selectedFilters

        /**
         * Selecting needs a known filter, deselecting needs a selected one, and a mandatory filter
         * can never be deselected. The result comes from add or remove, so selecting an
         * already-selected filter returns false.
         */
        override fun setSelected(selected: Boolean, filter: EntryRecordFilter): Boolean {
            if (selected) {
                require(availableFilters.contains(filter)) {
                    "Cannot select unknown filter $filter"
                }
            } else {
                require(selectedFilters.contains(filter)) {
                    "Cannot deselect unselected filter $filter"
                }
            }

            require(!mandatoryFilters.contains(filter) || selected) {
                "Mandatory filters cannot be deselected."
            }
            return if (selected) {
                _selectedFilters.add(filter)
            } else {
                _selectedFilters.remove(filter)
            }
        }

        override fun reset() {
            _selectedFilters.clear()
            _selectedFilters.addAll(initialFilters)
        }

        /**
         * Returns false when nothing is selected or the selection already equals the mandatory
         * set; an empty selection is not refilled with mandatory filters.
         */
        override fun clear(): Boolean {
            if (_selectedFilters.isNotEmpty()) {
                if (_selectedFilters != mandatoryFilters) {
                    _selectedFilters.clear()
                    _selectedFilters.addAll(mandatoryFilters)
                    return true
                }
            }
            return false
        }

        override fun getTagName(tagId: Long): String? = tagIdToEntryTag[tagId]?.name

        companion object {
            /**
             * Insertion order sets the order of the type filters.
             */
            private val AllEntryTypes: LinkedHashSet<String> = linkedSetOf<String>().apply {
                add(CredentialsEntryData.type)
                add(PaymentsCardEntryData.type)
                add(SecureNoteEntryData.type)
            }

            private val AvailableEntryTypeFilters: List<EntryRecordFilter> =
                AllEntryTypes.map { WithType(it) }

            private val AvailableEntryShareFilters: List<EntryRecordFilter> =
                Direction.All.map { ShareFilter(it) }
        }
    }
}
