/*
 * Holds the tag state for a set of entries. start cancels any earlier collection and sets Loading.
 * It then republishes every emission of the all-tags data set as Loaded, paired with the given
 * entry ids, and any failure becomes Error.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.dataset.DataSetProvider
import com.jallevo.pass.tags.EntryTagDataSet
import com.jallevo.pass.tags.EntryTagDataSetRule
import com.jallevo.utils.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class PreviewTagsViewModel(
    private val dataSetProvider: DataSetProvider<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>
) : ViewModel() {
    private var job: Job? = null
    private val mutableTagState = MutableStateFlow<State<ManageTagsState>>(State.None())
    val tagsState: StateFlow<State<ManageTagsState>> = mutableTagState

    fun start(entryIds: Set<Long>) {
        job?.cancel()
        job = viewModelScope.launch {
            mutableTagState.value = (State.Loading())
            try {
                dataSetProvider.getDataSetStream(EntryTagDataSetRule.allTags).collect {
                    mutableTagState.value = (State.Loaded(ManageTagsState(entryIds, it.toList())))
                }
            } catch (e: Exception) {
                // Rethrown so that cancelling the job, whether from a later start or when the
                // ViewModel is cleared, stops the coroutine instead of being shown as Error.
                if (e is CancellationException) throw e
                mutableTagState.value = (State.Error(e))
            }
        }
    }
}
