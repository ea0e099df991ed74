/*
 * Keeps two tag-edit states for a set of entries, loads them off the main thread and submits the
 * resulting tag operations. start cancels any earlier load, fetches every tag, keeps only the
 * suggestions that state accepts, and publishes both through load. submit reads those published
 * states, so it needs them loaded first, or the tags and suggestedTags getters throw.
 */
package com.jallevo.pass

import androidx.lifecycle.viewModelScope
import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.tags.EntryTagDataSet
import com.jallevo.pass.tags.EntryTagDataSetRule
import com.jallevo.utils.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManageTagsViewModel(
    private val dataSetLoader: DataSetLoader<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>,
    entryManager: EntryManager
) : OperationViewModel<Unit, EntryManager>(entryManager) {

    private val mutableTagState = MutableStateFlow<State<ManageTagsState>>(State.None())
    private val mutableSuggestedTagsState = MutableStateFlow<State<ManageTagsState>>(State.None())

    /**
     * Only the latest start coroutine is kept, so a new start can cancel the one still running.
     */
    private var job: Job? = null

    /**
     * Throws when the current state carries no value, for example before start or load has
     * published anything.
     */
    val tags: ManageTagsState
        get() = tagsState.value.value ?: error("Missing tags value")

    val tagsState: StateFlow<State<ManageTagsState>>
        get() = mutableTagState

    val suggestedTags: ManageTagsState
        get() = suggestedTagsState.value.value ?: error("Missing suggestedTags value")

    val suggestedTagsState: StateFlow<State<ManageTagsState>>
        get() = mutableSuggestedTagsState

    fun load(
        state: ManageTagsState,
        suggestedTags: ManageTagsState,
    ) {
        mutableTagState.value = State.Loaded(state)
        mutableSuggestedTagsState.value = State.Loaded(suggestedTags)
    }

    fun retry() {
        submit()
    }

    fun start(
        entryIds: Set<Long>,
        suggestedTags: List<String> = listOf(),
    ) {
        // Cancelling first stops an older load from overwriting the result of a newer one.
        job?.cancel()
        job = viewModelScope.launch {
            mutableTagState.value = State.Loading()
            try {

                val allTagsState = withContext(Dispatchers.IO) {
                    val allTags = dataSetLoader.load(EntryTagDataSetRule.allTags)
                    ManageTagsState(entryIds, allTags)
                }

                // Suggestions are kept only when allTagsState.contains accepts them, each wrapped
                // with the placeholder id and no content. For example, suggestions "a" and "b"
                // where only "a" is accepted give one item.
                val suggestedTagsState = withContext(Dispatchers.IO) {
                    ManageTagsState(entryIds, suggestedTags.asSequence()
                        .filter(allTagsState::contains)
                        .mapTo(mutableSetOf()) { EntryTagWithContent(DUMMY_ENTRY_ID, it, emptySet()) })
                }

                load(allTagsState, suggestedTagsState)
            } catch (e: Exception) {
                // Cancellation is rethrown so a job cancelled by a later start stops quietly
                // instead of showing an error.
                if (e is CancellationException) throw e
                mutableTagState.value = State.Error(e)
            }
        }
    }

    fun submit(newEntryId: Long? = null) {
        executeOperation {
            // Nothing is sent when neither state reports changes.
            if (!tags.hasChanges() && !suggestedTags.hasChanges()) {
                return@executeOperation
            }

            // Placeholder ids are swapped for the new entry id before changes are calculated, so
            // the operations target the real entry.
            newEntryId?.also {
                tags.replaceEntryId(DUMMY_ENTRY_ID, newEntryId)
                suggestedTags.replaceEntryId(DUMMY_ENTRY_ID, newEntryId)
            }

            val changes = withContext(Dispatchers.IO) {
                mutableListOf<EntryTagOperation>().apply {
                    addAll(tags.calculateChanges())
                    addAll(suggestedTags.calculateChanges())
                }
            }

            if (changes.isNotEmpty()) {
                updateTags(changes)
            }
        }
    }

    companion object {
        // Placeholder entry id, replaced with the real one on submit.
        const val DUMMY_ENTRY_ID = -1L
    }
}
