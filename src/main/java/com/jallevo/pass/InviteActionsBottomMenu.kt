/*
 * Describes the four actions on a contact invitation, each with a tag, a title and an icon, and
 * builds a bottom menu that offers only the actions matching one invite's direction.
 * rememberSingleInviteActionsState filters the items by Direction, and InviteActionsBottomMenu
 * shows them and hands a picked action to onAction. A picked action is run through the launcher
 * from rememberInvitationActionLauncher, which passes the actions controller, the action, its
 * targets and any extra state to navigateToInvitationAction.
 */
package com.jallevo.pass

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.ActionLauncher
import com.jallevo.compose.ActionMenuState
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsBottomMenu
import com.jallevo.compose.ActionsController
import com.jallevo.compose.MenuAction
import com.jallevo.compose.rememberActionLauncher
import com.jallevo.compose.rememberActionMenusState
import com.jallevo.navigation.getParentBackStackEntry
import com.jallevo.pass.ui.shares.R
import com.jallevo.utils.KeyedSet
import androidx.compose.material.icons.outlined.Close
import androidx.navigation.NavController
import androidx.compose.material.icons.outlined.Delete
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Written for this build from its callers (navigateToInvitationAction, addInviteActionsScreens):
 * an outgoing invite can be resent or removed, an incoming one accepted or declined.
 */
sealed interface InvitationAction : MenuAction {
    object ResendInvitation : InvitationAction
    object RemoveInvitation : InvitationAction
    object AcceptInvitation : InvitationAction
    object DeclineInvitation : InvitationAction

    /**
     * The when over this sealed type is an expression with no else branch, so adding a new action
     * fails to compile until it gets a tag here and a branch in title and imageVector too. Each
     * action has its own tag string.
     */
    override val actionTag: String
        get() = when (this) {
            ResendInvitation -> "resend_invitation"
            RemoveInvitation -> "remove_invitation"
            AcceptInvitation -> "accept_invitation"
            DeclineInvitation -> "decline_invitation"
        }

    @Composable
    override fun title(): String = stringResource(
        when (this) {
            ResendInvitation -> R.string.label_resend_email
            RemoveInvitation -> R.string.action_remove
            AcceptInvitation -> R.string.action_accept
            DeclineInvitation -> R.string.action_decline
        }
    )

    @Composable
    override fun imageVector(): ImageVector = when (this) {
        ResendInvitation -> Icons.Default.Send
        RemoveInvitation -> Icons.Outlined.Delete
        AcceptInvitation -> Icons.Default.Check
        DeclineInvitation -> Icons.Outlined.Close
    }
}

/** The menu's default action handler: does nothing. */
internal fun ignoreInvitationAction(action: InvitationAction) = Unit

/**
 * Shows the actions open to invite; with the default handler a picked action has no effect.
 */
@Composable
internal fun InviteActionsBottomMenu(
    modifier: Modifier = Modifier,
    invite: Invite,
    onAction: (InvitationAction) -> Unit = ::ignoreInvitationAction,
) {
    ActionsBottomMenu(
        modifier = modifier,
        state = rememberSingleInviteActionsState(invite),
        onClick = onAction
    )
}

@Composable
internal fun rememberSingleInviteActionsState(invite: Invite): ActionMenuState<InvitationAction, Invite> {
    // Each item carries a predicate on the target invite: an Outgoing invite gets Resend and
    // Remove, an Incoming one Accept and Decline, so the two pairs never appear together.
    return rememberActionMenusState(target = invite) {
        item(InvitationAction.ResendInvitation) { it.direction == Direction.Outgoing }
        item(InvitationAction.RemoveInvitation) { it.direction == Direction.Outgoing }
        item(InvitationAction.AcceptInvitation) { it.direction == Direction.Incoming }
        item(InvitationAction.DeclineInvitation) { it.direction == Direction.Incoming }
    }
}

/**
 * Actions run by navigating to the invitation action destination. onTerminal, when given, receives
 * terminal action states.
 */
@Composable
internal fun rememberInvitationActionLauncher(
    navController: NavController,
    owner: ViewModelStoreOwner = navController.getParentBackStackEntry(),
    onTerminal: ((ActionState.Terminal<Invite>) -> Unit)? = null
): ActionLauncher<Invite, InvitationAction> {
    // Remembered per navController, so the same lambda instance is reused across recompositions
    // until the controller changes.
    val executeAction = remember(navController) {
        { actionsController: ActionsController<Invite>, action: InvitationAction, targets: KeyedSet<Invite, Long>, additionalState: Map<String, Any?> ->
            navController.navigateToInvitationAction(actionsController, action, targets, additionalState)
        }
    }
    // The launcher is bound to owner, which defaults to the parent back stack entry of the current
    // destination; onTerminal is passed on unchanged and may be null.
    return rememberActionLauncher(owner, executeAction, onTerminal)
}
