/*
 * Wires share actions into a bottom menu and a launcher. The menu state is remembered for one
 * share and offers only the actions whose direction predicate matches it. The launcher pairs a
 * navigator, which turns a chosen action into navigation, with a view model store owner that holds
 * the actions controller.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import com.jallevo.compose.ActionLauncher
import com.jallevo.compose.ActionMenuState
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsBottomMenu
import com.jallevo.compose.MenuBuilderScope
import com.jallevo.compose.rememberActionLauncher
import com.jallevo.compose.rememberActionMenusState
import com.jallevo.navigation.getParentBackStackEntry

@Composable
fun ShareActionsBottomMenu(
    modifier: Modifier = Modifier,
    share: EntryShare,
    onActionSelected: (ShareAction) -> Unit = {},
) {
    ActionsBottomMenu(
        modifier = modifier,
        state = rememberSingleShareActionsState(share = share),
        onClick = onActionSelected,
    )
}

@Composable
fun rememberSingleShareActionsState(share: EntryShare): ActionMenuState<ShareAction, EntryShare> {
    return rememberActionMenusState<ShareAction, EntryShare>(target = share) { addSingleShareActions() }
}

/**
 * For an outgoing share this yields manage access and stop outgoing; for an incoming share, only
 * stop incoming.
 */
fun MenuBuilderScope<ShareAction, EntryShare>.addSingleShareActions() {
    item(ShareAction.ManageAccess) { it.direction == Direction.Outgoing }
    item(ShareAction.StopOutgoing) { it.direction == Direction.Outgoing }
    item(ShareAction.StopIncoming) { it.direction == Direction.Incoming }
}

/**
 * The owner defaults to the parent back stack entry of the current destination.
 */
@Composable
fun rememberShareActionLauncher(
    navController: NavController,
    owner: ViewModelStoreOwner = navController.getParentBackStackEntry(),
    onTerminal: ((ActionState.Terminal<EntryShare>) -> Unit)? = null,
): ActionLauncher<EntryShare, ShareAction> {
    // Keyed on the controller, so the same navigator lambda is kept across recompositions until a
    // different controller is passed.
    val actionNavigator: ActionNavigator<EntryShare, ShareAction> = remember(navController) {
        { actionsController, action, targets, additionalState ->
            navController.navigateToShareAction(actionsController, action, targets, additionalState)
        }
    }
    // Resolves the entry share actions controller from the owner's view model store.
    return rememberActionLauncher(owner, actionNavigator, onTerminal)
}
