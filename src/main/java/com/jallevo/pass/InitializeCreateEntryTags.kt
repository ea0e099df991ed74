/*
 * Starts the tag manager only while its state still reads None, passing a one-id set and the
 * default suggested tag names.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.utils.State
import androidx.compose.runtime.State as ComposeState

internal fun initializeCreateEntryTags(
    manageTagsViewModel: ManageTagsViewModel,
    context: Context,
    manageTagsState: ComposeState<State<ManageTagsState>>
) {
    if (manageTagsState.value is State.None) {
        manageTagsViewModel.start(setOf(-1L), defaultSuggestedTagNames(context))
    }
}
