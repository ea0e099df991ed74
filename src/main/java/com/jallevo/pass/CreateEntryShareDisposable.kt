/*
 * When the effect is disposed while the share action is still in progress, settles that action
 * from the share view model's operations status.
 */
package com.jallevo.pass

import androidx.compose.runtime.DisposableEffectResult
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsController
import com.jallevo.utils.State

internal class CreateEntryShareDisposable(
    private val shareOperationViewModel: CreateEntryShareRequestViewModel,
    private val actionsControllerDelegate: Lazy<ActionsController<EntryRecord>>
) : DisposableEffectResult {

    override fun dispose() {
        // The lazy controller is only resolved here, and an action that is not in progress is left
        // untouched.
        if (actionsControllerDelegate.value.actionState is ActionState.InProgress) {
            val operationsStatus = shareOperationViewModel.operationsStatus
            // Error aborts with that error and Loaded completes, and any other status, for example
            // one still loading, cancels the action.
            when {
                operationsStatus is State.Error -> {
                    actionsControllerDelegate.value.abortAction(
                        EntryAction.Share.actionTag,
                        operationsStatus.error
                    )
                }

                operationsStatus is State.Loaded -> {
                    actionsControllerDelegate.value.completeAction(EntryAction.Share.actionTag)
                }

                else -> {
                    actionsControllerDelegate.value.cancelAction(EntryAction.Share.actionTag)
                }
            }
        }
    }
}
