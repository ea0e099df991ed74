package com.jallevo.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.utils.KeyedSet
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

@Composable
fun <T> ActionsController<T>.clearSelectionOnActionResult(
    selectionState: SelectionState<*, *>,
) {
    // Every terminal state returns true, so the controller is always reset. Cancelled results keep
    // the selection; any other result clears it.
    handleActionResults { terminal ->
        when (terminal) {
            // Leave selection as is.
            is ActionState.Cancelled<T> -> true
            else -> {
                // Clear only while a selection is active, so an inactive selection is left
                // untouched.
                if (selectionState.selectionActive) {
                    selectionState.selection.clear()
                }
                true
            }
        }
    }
}

/**
 * Observes the action state of the [ActionsController] and invokes [action] on any terminal state.
 * When [action] returns true, the controller is reset.
 */
@Composable
fun <T> ActionsController<T>.handleActionResults(
    action: (ActionState.Terminal<T>) -> Boolean,
) {
    val actionController = this
    // Keyed on actionState, so this re-runs on each state change. The controller's current state
    // is read again inside, and the controller is reset only when the state is terminal and action
    // returns true.
    LaunchedEffect(actionState) {
        val currentState = actionController.actionState
        if (currentState is ActionState.Terminal && action(currentState)) {
            actionController.reset()
        }
    }
}

@Composable
inline fun <reified T, R : MenuAction> rememberActionLauncher(
    viewModelStoreOwner: ViewModelStoreOwner,
    noinline onNavigateToAction: (
        actionsController: ActionsController<T>,
        action: R,
        KeyedSet<T, Long>,
        additionalState: Map<String, Any?>
    ) -> Unit,
    noinline onActionTerminated: ((result: ActionState.Terminal<T>) -> Unit)? = null,
): ActionLauncher<T, R> {
    val controller by remember { actionsController<T>(viewModelStoreOwner) }
    return rememberActionLauncher(
        actionsController = controller,
        onNavigateToAction = onNavigateToAction,
        onActionTerminated = onActionTerminated
    )
}

/**
 * Creates a remembered [ActionLauncher] for the specified [ActionsController].
 *
 * When [onActionTerminated] is provided, the tag of the last started action is observed and the
 * first [ActionState.Terminal] state with that tag emitted by [ActionsController.actionStateFlow]
 * is delivered to it.
 *
 * @param T The type of the entry that the actions operate on.
 * @param R The type of the [MenuAction] that can be triggered.
 * @param actionsController The [ActionsController] instance managing the actions.
 * @param onNavigateToAction Callback invoked to navigate to the action screen.
 *   It receives the [ActionsController], the [MenuAction] to execute, the entries,
 *   and any additional state.
 * @param onActionTerminated Optional callback invoked when the started action reaches a terminal state.
 * @return An [ActionLauncher] to start actions.
 */
@Composable
fun <T, R : MenuAction> rememberActionLauncher(
    actionsController: ActionsController<T>,
    onNavigateToAction: (
        actionsController: ActionsController<T>,
        action: R,
        KeyedSet<T, Long>,
        additionalState: Map<String, Any?>
    ) -> Unit,
    onActionTerminated: ((terminal: ActionState.Terminal<T>) -> Unit)? = null,
): ActionLauncher<T, R> {
    // Saveable, so the pending tag survives recreation and the effect below resumes waiting for
    // that action's result.
    var activeActionTag by rememberSaveable { mutableStateOf<String?>(null) }
    if (onActionTerminated != null) {
        // Keyed on the tag, so starting another action cancels the previous wait and waits for the
        // new tag instead.
        LaunchedEffect(activeActionTag) {
            activeActionTag?.let { tag ->
                val terminal = actionsController
                    .actionStateFlow
                    .filterIsInstance<ActionState.Terminal<T>>()
                    .filter { it.tag == tag }
                    .first()
                onActionTerminated.invoke(terminal)
                // Setting the tag back to null restarts the effect with nothing to wait for, so
                // each terminal state is delivered once.
                activeActionTag = null
            }
        }
    }

    // Remembered without keys, so the launcher keeps the controller and onNavigateToAction from
    // the first composition.
    return remember {
        object : ActionLauncher<T, R> {
            override fun startAction(
                action: R,
                entries: KeyedSet<T, Long>,
                additionalState: Map<String, Any?>,
            ) {
                // The tag is set before navigating, so the terminal state is matched to this
                // action.
                activeActionTag = action.actionTag
                onNavigateToAction.invoke(actionsController, action, entries, additionalState)
            }
        }
    }
}
