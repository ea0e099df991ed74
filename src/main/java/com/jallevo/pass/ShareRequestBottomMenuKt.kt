/*
 * Builds the action menu for one share request and the launcher that carries out a chosen action.
 * rememberSingleShareRequestActionsState feeds the request into a menu built by
 * addSingleShareRequestActions, and ShareRequestActionsBottomMenu shows that state and hands picks
 * to onAction. rememberShareRequestActionLauncher fetches a shared controller from a view model
 * store and routes each launched action to navigateToShareRequestAction.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.compose.ActionLauncher
import com.jallevo.compose.ActionMenuState
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsBottomMenu
import com.jallevo.compose.ActionsController
import com.jallevo.compose.MenuBuilderScope
import com.jallevo.compose.rememberActionLauncher
import com.jallevo.compose.rememberActionMenusState
import com.jallevo.navigation.getParentBackStackEntry
import androidx.navigation.NavController

@Composable
fun rememberSingleShareRequestActionsState(
    shareRequest: EntryShareRequest
): ActionMenuState<ShareRequestAction, EntryShareRequest> {
    return rememberActionMenusState(shareRequest) {
        addSingleShareRequestActions()
    }
}

/**
 * Each action is paired with a predicate on the request's direction: incoming requests match
 * unlock and decline, outgoing ones match manage access, new secure code and cancel.
 */
fun MenuBuilderScope<ShareRequestAction, EntryShareRequest>.addSingleShareRequestActions() {
    item(ShareRequestAction.UnlockShareRequest) { it.direction == Direction.Incoming }
    item(ShareRequestAction.DeclineIncomingShareRequest) { it.direction == Direction.Incoming }
    item(ShareRequestAction.ManageAccess) { it.direction == Direction.Outgoing }
    item(ShareRequestAction.NewSecureCode) { it.direction == Direction.Outgoing }
    item(ShareRequestAction.CancelOutgoingShareRequest) { it.direction == Direction.Outgoing }
}

@Composable
fun ShareRequestActionsBottomMenu(
    modifier: Modifier = Modifier,
    shareRequest: EntryShareRequest,
    onAction: (ShareRequestAction) -> Unit = {}
) {
    ActionsBottomMenu(
        modifier,
        rememberSingleShareRequestActionsState(shareRequest),
        onAction
    )
}

@Suppress("UNCHECKED_CAST")
@Composable
fun rememberShareRequestActionLauncher(
    navController: NavController,
    owner: ViewModelStoreOwner = navController.getParentBackStackEntry(),
    onTerminal: ((ActionState.Terminal<EntryShareRequest>) -> Unit)? = null
): ActionLauncher<EntryShareRequest, ShareRequestAction> {
    // remember has no keys, so the controller fetched on first read is kept across recompositions
    // even if owner or navController later change.
    val actionsController: ActionsController<EntryShareRequest> by remember {
        lazy {
            // One controller per entry type, kept in the owner's view model store.
            val key = "com.jallevo.ActionController<${EntryShareRequest::class.java.canonicalName}>"
            // The cast is unchecked because the provider returns ActionStateViewModel; the fixed
            // key decides which stored instance comes back.
            ViewModelProvider(owner).get(key, ActionStateViewModel::class) as ActionsController<EntryShareRequest>
        }
    }

    // Navigation gets the controller, action, targets and extra state, and onTerminal, if given,
    // is passed on unchanged.
    return rememberActionLauncher(
        actionsController,
        { controller, action, targets, additionalState ->
            navController.navigateToShareRequestAction(controller, action, targets, additionalState)
        },
        onTerminal
    )
}
