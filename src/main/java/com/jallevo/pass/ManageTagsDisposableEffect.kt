/*
 * Dispose handler that settles the manage-tags action unless it has already reached a terminal
 * state. A captured error state aborts the action with that error; otherwise a still-running
 * action is cancelled.
 */
package com.jallevo.pass

import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsController
import com.jallevo.utils.State
import unnamed.am2
import unnamed.ky4

internal class ManageTagsDisposableEffect(
    private val submitState: State<*>,
    private val actionsController: ky4<ActionsController<EntryRecord>>
) : am2 {
    override fun dispose() {
        if(EntryScreens.manageTagsActionsController(actionsController).actionState is ActionState.Terminal) {
            return
        }
        // The error check comes before the cancel check, so a failed submit aborts with its cause
        // instead of being cancelled.
        if(submitState is State.Error) {
            EntryScreens.manageTagsActionsController(actionsController).abortAction(
                actionTag = EntryAction.ManageTags.actionTag,
                cause = submitState.error
            )
            return
        }
        // Any other non-terminal state is left as it is.
        if(EntryScreens.manageTagsActionsController(actionsController).actionState is ActionState.InProgress) {
            EntryScreens.manageTagsActionsController(actionsController).cancelAction(actionTag = EntryAction.ManageTags.actionTag)
        }
    }

}
