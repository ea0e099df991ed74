/*
 * Turns a finished tag submission into navigation: success pops the screen and completes the
 * manage-tags action, while an error opens the error dialog.
 */
package com.jallevo.pass

import com.jallevo.utils.State
import androidx.navigation.NavController
import unnamed.ky4
import com.jallevo.compose.ActionsController

fun completeTagsSubmit(
    submitState: State<Unit>,
    navController: NavController,
    actionsController: ky4<ActionsController<EntryRecord>>
) {
    // Any other state does nothing.
    if(submitState is State.Loaded) {
        navController.popBackStack()
        EntryScreens.manageTagsActionsController(actionsController).completeAction(
            actionTag = EntryAction.ManageTags.actionTag
        )
    } else if(submitState is State.Error) {
        navController.navigate("tags_error_dialog")
    }
}
