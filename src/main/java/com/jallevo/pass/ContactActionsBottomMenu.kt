/*
 * Builds the bottom action menu for one contact and the launcher that carries out a chosen contact
 * action by navigating. The menu state holds only the remove action for the given contact, and a
 * click goes straight to the caller's onAction. The launcher hands each action, its targets and
 * extra state to navigateToContactAction.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.jallevo.compose.ActionLauncher
import com.jallevo.compose.ActionMenuState
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsBottomMenu
import com.jallevo.compose.ActionsController
import com.jallevo.compose.rememberActionLauncher
import com.jallevo.compose.rememberActionMenusState
import com.jallevo.utils.KeyedSet
import com.jallevo.navigation.getParentBackStackEntry
import androidx.navigation.NavController
import androidx.lifecycle.ViewModelStoreOwner

@Composable
internal fun ContactActionsBottomMenu(
    modifier: Modifier = Modifier,
    contact: Contact,
    onAction: (ContactAction) -> Unit = {},
) {
    ActionsBottomMenu(
        modifier = modifier,
        state = rememberSingleContactActionsState(contact),
        onClick = onAction
    )
}

@Composable
internal fun rememberSingleContactActionsState(
    contact: Contact
): ActionMenuState<ContactAction.Remove, Contact> {
    // The target is the contact itself, and the builder adds one item.
    return rememberActionMenusState(
        target = contact,
    ) {
        item(ContactAction.Remove)
    }
}


@Composable
internal fun rememberContactActionLauncher(
    navController: NavController,
    owner: ViewModelStoreOwner = navController.getParentBackStackEntry(),
    onTerminal: ((ActionState.Terminal<Contact>) -> Unit)? = null
): ActionLauncher<Contact, ContactAction> {
    // Keyed on navController, so the same lambda is reused across recompositions and rebuilt only
    // when a different controller is passed.
    val executeAction = remember(navController) {
        { actionsController: ActionsController<Contact>, action: ContactAction, targets: KeyedSet<Contact, Long>, additionalState: Map<String, Any?> ->
            navController.navigateToContactAction(actionsController, action, targets, additionalState)
        }
    }

    // The actions controller is obtained from the owner's view model store.
    return rememberActionLauncher(owner, executeAction, onTerminal)
}
