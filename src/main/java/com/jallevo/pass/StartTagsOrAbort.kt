/*
 * Starts tag management for the entries targeted by the current manage-tags action. If there are
 * no targets, it pops the screen and aborts the action instead.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ActionsController
import com.jallevo.compose.getActionTargets
import com.jallevo.utils.State
import unnamed.jb8
import unnamed.ky4
import androidx.navigation.NavController

fun startTagsOrAbort(
    viewModel: ManageTagsViewModel,
    context: Context,
    navController: NavController,
    tagsState: jb8<State<ManageTagsState>>,
    actionsController: ky4<ActionsController<EntryRecord>>
) {
    // Any state other than None returns here, so later calls start nothing.
    if(EntryScreens.manageTagsState(tagsState) !is State.None) {
        return
    }
    val entryIds = getActionTargets(
        EntryScreens.manageTagsActionsController(actionsController)
    )?.keys?.toSet().orEmpty()
    // A null target map also counts as empty. In that case the action is aborted without a cause.
    if(entryIds.isEmpty()) {
        navController.popBackStack()
        EntryScreens.manageTagsActionsController(actionsController).abortAction(
            actionTag = EntryAction.ManageTags.actionTag
        )
        return
    }
    // Passes the target entry ids as a set, along with the default suggested tag names for this
    // context.
    viewModel.start(entryIds, defaultSuggestedTagNames(context))
}
