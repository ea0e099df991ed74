/*
 * Starts the tag manager only while its state still reads None, for the current entry id, with the
 * default suggested tag names.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.utils.State
import androidx.compose.runtime.State as ComposeState

internal fun initializeEditEntryTags(
    manageTagsViewModel: ManageTagsViewModel,
    context: Context,
    manageTagsState: ComposeState<State<ManageTagsState>>,
    entryId: ComposeState<Long>
) {
    if (manageTagsState.value is State.None) {
        // The id is read at call time.
        manageTagsViewModel.start(setOf(entryId.value), defaultSuggestedTagNames(context))
    }
}
