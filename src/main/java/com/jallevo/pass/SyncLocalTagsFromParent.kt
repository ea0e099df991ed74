/*
 * Seeds the local view model with copies of the parent's tags and suggested tags, but only while
 * the local state is still None.
 */
package com.jallevo.pass

import com.jallevo.utils.State
import unnamed.jb8

fun syncLocalTagsFromParent(
    localViewModel: ManageTagsViewModel,
    parentViewModel: ManageTagsViewModel,
    localTagsState: jb8<State<ManageTagsState>>
) {
    if(EntryScreens.localTagsStateValue(localTagsState) !is State.None) {
        return
    }
    localViewModel.load(
        tags = ManageTagsState.copy(parentViewModel.tags),
        suggestedTags = ManageTagsState.copy(parentViewModel.suggestedTags)
    )
}
