/*
 * Starts the tag preview only while its state still reads None, for a set holding just the current
 * entry id.
 */
package com.jallevo.pass

import com.jallevo.utils.State
import androidx.compose.runtime.State as ComposeState

internal fun initializePreviewTags(
    previewTagsViewModel: PreviewTagsViewModel,
    tagsState: ComposeState<State<ManageTagsState>>,
    entryId: ComposeState<Long>
) {
    if (tagsState.value is State.None) {
        previewTagsViewModel.start(setOf(entryId.value))
    }
}
