/*
 * Registers the navigation destinations for contacts and invitations: an invite-contact dialog,
 * options bottom sheets for a contact or an invite, one dialog for each action on them, and a
 * nested contact preview graph. An options sheet reads its target from a menu-target holder scoped
 * to the current navigation graph. Picking an action pops the sheet and hands a one-item keyed set
 * to an action launcher. The navigateTo…Action functions start a tagged action on an
 * ActionsController, navigate to the matching dialog with the item's id and email as route
 * arguments, and then complete or abort that action. Each action dialog renders from its view
 * model's operationsStatus: None confirms or starts the work, Loading shows progress, Error offers
 * a retry, and Loaded shows a toast and closes through closeContactsAction.
 */
package com.jallevo.pass

import android.annotation.SuppressLint
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable

import com.jallevo.PassAccountDataViewModel
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsController
import com.jallevo.compose.Delay
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.menuTargetHolder
import com.jallevo.compose.navigateToOptionsMenu
import com.jallevo.compose.adaptive.isAtLeastMediumHeight
import com.jallevo.compose.material3.ErrorDialog
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.navigation.Argument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.dialog
import com.jallevo.navigation.navArg
import com.jallevo.navigation.navigate
import com.jallevo.navigation.navigation
import com.jallevo.navigation.required
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.ui.shares.R
import com.jallevo.utils.KeyedSet
import com.jallevo.utils.State
import com.jallevo.navigation.getCurrentNavGraphViewModelStoreOwner
import com.jallevo.utils.keyedSetOf
import com.jallevo.utils.rememberParentEntry

import org.koin.androidx.compose.koinViewModel

import kotlin.time.Duration.Companion.seconds

/**
 * Plain route strings for the two options bottom sheets and for the preview screen that starts the
 * nested preview graph.
 */
private const val ContactMenuOptions = "contact_menu_options"
private const val ContactPreviewScreen = "contact_preview_screen_route"
private const val InvitationMenuOptions = "invitation_menu_options"

/**
 * Typed route arguments shared by the destinations below. ContactEmail is a nullable String, yet
 * every dialog that reads it unwraps it with !!, so each navigate call must supply it;
 * navigateToInviteContactScreen passes an empty string rather than null.
 */
private val UserId: Argument.Required<Long> = required<Long>("userId", NavType.LongType)
private val InvitationId: Argument.Required<Long> = required<Long>("inviteId", NavType.LongType)
private val ContactEmail: Argument.Required<String?> = required<String?>("contactEmail", NavType.StringType)
private val IsFamilyMember: Argument.Required<Boolean> = required<Boolean>("isFamily", NavType.BoolType)

/**
 * Each Destination pairs a route with the arguments it carries, and every navigate call below
 * fills exactly these arguments.
 */
private val InviteContactDialog = Destination("invite_contact_dialog_route", ContactEmail)
private val ContactPreviewNavigation = Destination("contact_preview_screen_route", UserId)
private val RemoveInviteActionDialog = Destination("remove_invite_action_dialog_route", InvitationId, ContactEmail)
private val RemoveContactActionDialog =
    Destination("remove_contact_action_dialog_route", UserId, ContactEmail, IsFamilyMember)
private val ResendInviteActionDialog = Destination("resend_invite_action_dialog_route", InvitationId)
private val AcceptInviteActionDialog = Destination("accept_invite_action_dialog_route", InvitationId)
private val DeclineInviteActionDialog = Destination("decline_invite_action_dialog_route", InvitationId, ContactEmail)

/**
 * Lower-case name for a Unit-returning composable, hence the lint suppression.
 * LaunchedEffect(Unit) runs once while this call stays in composition, so a Loaded status that
 * recomposes several times still yields one toast and one popBackStack.
 */
@SuppressLint("ComposableNaming")
@Composable
private fun closeContactsAction(navController: NavController, @StringRes messageResID: Int) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        Toast.makeText(context, context.getText(messageResID), Toast.LENGTH_SHORT).show()
        navController.popBackStack()
    }
}

/**
 * Invite dialog with two nested checks: first the account data must load and be verified, then the
 * invite operation's status picks the form, progress, error or success view.
 */
fun NavGraphBuilder.addInviteContactScreen(navController: NavController) {
    dialog(InviteContactDialog) { navBackStackEntry ->
        val contactEmail by navBackStackEntry.navArg(ContactEmail)
        // Both view models are scoped to the dialog's back stack entry, so each new opening of the
        // dialog starts with a fresh status.
        val inviteContactViewModel = koinViewModel<InviteContactViewModel>(viewModelStoreOwner = navBackStackEntry)
        val passAccountViewModel = koinViewModel<PassAccountDataViewModel>(viewModelStoreOwner = navBackStackEntry)
        when (val passAccountData = passAccountViewModel.passAccountData) {
            is State.None,
            is State.Loading -> Delay(1.seconds) { CircularProgressIndicator() }
            is State.Error -> {
                ErrorDialog(throwable = passAccountData.error,
                    dismissButtonText = stringResource(R.string.action_cancel),
                    onDismissRequest = navController::popBackStack)
            }
            is State.Loaded -> {
                val accountData = passAccountData.value
                // An unverified account gets no form; the dialog pops itself once, the first time
                // this branch is composed.
                if (!accountData.isVerified) {
                    LaunchedEffect(key1 = Unit) { navController.popBackStack() }
                } else {
                    // None and Error share one branch, so the remembered text field survives a
                    // failed attempt and the user can edit it and resend.
                    when (val operationsStatus = inviteContactViewModel.operationsStatus) {
                        is State.None,
                        is State.Error -> {

                            // Seeded from the route argument only when first remembered; later
                            // recompositions keep what the user typed.
                            val emailAddressState = rememberTextFieldState(contactEmail!!)
                            // API error 1034 marks the entered e-mail address as invalid.
                            val invalidEmailError by remember {
                                derivedStateOf {
                                    operationsStatus is State.Error && operationsStatus.error.hasApiError(1034L)
                                }
                            }
                            // The message is assigned during composition, so an invalid-address
                            // error keeps the form visible with an inline error instead of opening
                            // the error dialog.
                            if (invalidEmailError) {
                                emailAddressState.errorMessage = stringResource(id = R.string.error_invalid_email_address_input)
                            }

                            // Any other failure opens an error dialog whose retry calls
                            // inviteContact again with the address currently in the field.
                            if (operationsStatus is State.Error && !invalidEmailError) {
                                InviteContactErrorDialog(email = emailAddressState.text,
                                    error = operationsStatus.error,
                                    onRetry = inviteContactViewModel::inviteContact,
                                    onDismiss = { navController.popBackStack() })
                            } else {
                                // On windows of at least medium height the form fills the
                                // available height; smaller windows let it size to its content.
                                val contentModifier = if (isAtLeastMediumHeight()) Modifier.fillMaxHeight() else Modifier
                                InviteContactDialog(modifier = contentModifier,
                                    state = emailAddressState,
                                    onInviteContact = inviteContactViewModel::inviteContact,
                                    onDismiss = { navController.popBackStack() })
                            }
                        }
                        is State.Loading -> ProgressDialog(message = stringResource(id = R.string.label_invitie_loading))

                        is State.Loaded -> closeContactsAction(navController, R.string.message_invite_contact_success)
                    }
                }
            }
        }
    }
}

/**
 * A null input becomes an empty string, which satisfies the required ContactEmail argument and
 * opens the form with an empty field.
 */
fun NavController.navigateToInviteContactScreen(emailInput: String? = null) {
    navigate(InviteContactDialog, arguments = {
        ContactEmail by (emailInput ?: "")
    })
}

/**
 * Registers the contact options sheet and the remove-contact dialog. It then adds the invitation,
 * share and share-request screens to the same graph builder, so one call wires every action screen
 * that these menus can reach.
 */
fun NavGraphBuilder.addContactActionsScreens(navController: NavController, accountEntry: PasswordsAccountEntry) {
    bottomSheet(ContactMenuOptions) { navBackStackEntry ->
        val viewModelStoreOwner = navController.getCurrentNavGraphViewModelStoreOwner()
        val optionsMenuViewModel by menuTargetHolder<Contact>(viewModelStoreOwner)
        val actionParent = navController.rememberParentEntry()
        // The launcher's callback clears the target. After that the sheet finds nothing to show
        // and closes itself through the else branch.
        val actionLauncher = rememberContactActionLauncher(navController, actionParent) {
            optionsMenuViewModel.target = null
        }
        val target = optionsMenuViewModel.target

        // onAction pops the sheet before starting the action, then passes a one-element set keyed
        // by userId; navigateToContactAction needs exactly one element.
        if (target != null) {
            ContactActionsBottomMenu(modifier = Modifier.fillMaxWidth(),
                contact = target,
                onAction = { action ->
                    navController.popBackStack()
                    actionLauncher.startAction(action,
                        keyedSetOf(target, keySelector = Contact::userId))
                })
        } else {
            // Pops only while this sheet is still the top entry, so a late effect cannot remove
            // some other destination that has since been pushed.
            LaunchedEffect(Unit) {
                // Nothing to show without a target, so close the sheet.
                if (navController.currentBackStackEntry == navBackStackEntry) {
                    navController.popBackStack()
                }
            }
        }
    }
    // Remove-contact dialog driven by RemoveContactViewModel's status; contactId, email and the
    // family flag come from the route.
    dialog(RemoveContactActionDialog) { navBackStackEntry ->
        val contactId by navBackStackEntry.navArg(UserId)
        val email by navBackStackEntry.navArg(ContactEmail)
        val isFamilyMember by navBackStackEntry.navArg(IsFamilyMember)
        val context = LocalContext.current
        val viewModel = koinViewModel<RemoveContactViewModel>(viewModelStoreOwner = navBackStackEntry)
        when (val status = viewModel.operationsStatus) {
            is State.None -> {
                // Family members are not offered removal. The user sees only an explanatory error
                // with an OK button that pops the dialog.
                if (isFamilyMember) {
                    val errorSpec = rememberCannotRemoveContactSpec(context, email!!)
                    ErrorDialog(errorSpec = errorSpec,
                        dismissButtonText = stringResource(id = R.string.label_ok),
                        onDismissRequest = navController::popBackStack)
                } else {
                    // The removal request starts only when the user confirms; dismissing pops the
                    // dialog without calling the view model.
                    RemoveContactDialog(contactEmail = email!!,
                        onRemoveContactClick = { viewModel.removeContact(contactId) },
                        onDismiss = { navController.popBackStack() })
                }
            }
            is State.Loading -> {
                ProgressDialog(message = stringResource(id = R.string.label_remove_loading))
            }
            is State.Error -> {
                // mapSpec attaches a retry action that calls removeContact again with the same
                // contactId; cancel pops the dialog.
                ErrorDialog(throwable = status.error,
                    mapSpec = {
                        ErrorStateSpec.withActionOrIgnore(it, context.getString(R.string.action_retry)) {
                            viewModel.removeContact(contactId)
                        }
                    },
                    dismissButtonText = stringResource(id = R.string.action_cancel),
                    onDismissRequest = { navController.popBackStack() })
            }
            is State.Loaded -> {
                closeContactsAction(navController, R.string.message_remove_contact_success)
            }
        }
    }
    // Invitation screens also receive the account entry, which is passed on to the verify-email
    // dialog registered inside them.
    addInviteActionsScreens(navController, accountEntry)
    addShareActionsScreens(navController)
    addShareRequestActionsScreens(navController)
}

/**
 * Starts the tagged action, then validates and navigates inside try. If startAction left no
 * InProgress state, the thrown IllegalStateException is caught as an Exception, the action is
 * aborted and nothing opens. The same happens if single() fails because the set does not hold
 * exactly one contact; for example, a set of two contacts throws, the action is aborted and no
 * dialog opens. The same happens if navigate throws. Non-Exception throwables complete the action
 * and are rethrown. On success the action completes right after the dialog is pushed, not when the
 * dialog finishes.
 */
internal fun NavController.navigateToContactAction(actionsController: ActionsController<Contact>,
                                          action: ContactAction,
                                          contacts: KeyedSet<Contact, Long>,
                                          additionalState: Map<String, Any?> = emptyMap()) {
    when (action) {
        ContactAction.Remove -> {
            // Read once so that start, abort and complete all use the same tag.
            val actionTag = action.actionTag
            actionsController.startAction(actionTag, contacts, additionalState)
            try {
                if (actionsController.actionState !is ActionState.InProgress) {
                    throw IllegalStateException()
                }
                val target = contacts.single()
                navigate(RemoveContactActionDialog, arguments = {
                    UserId by target.userId
                    ContactEmail by target.email
                    IsFamilyMember by target.isFamily
                })
            } catch (e: Exception) {
                // Navigation failed, so the started action is dropped.
                actionsController.abortAction(actionTag)
                return
            } catch (e: Throwable) {
                // Marks the action complete before the throwable propagates, so the tag is not
                // left in progress.
                actionsController.completeAction(actionTag)
                throw e
            }
            actionsController.completeAction(actionTag)
        }
    }
}

/**
 * Opens the nested preview graph with the chosen userId.
 */
fun NavController.navigateToContactPreview(userId: Long) {
    navigate(ContactPreviewNavigation, arguments = {
        UserId by userId
    })
}

/**
 * Nested graph whose start screen is the preview. The share and share-request action screens are
 * registered inside it so the preview's callbacks can reach them within this graph.
 */
fun NavGraphBuilder.addContactPreviewNavigation(navController: NavController) {
    navigation(ContactPreviewScreen, ContactPreviewNavigation) {
        composable(ContactPreviewScreen) { navBackStackEntry ->
            val userId by navBackStackEntry.navArg(UserId)
            // The contact, incoming-share and outgoing-share data sources each expose a
            // dataSetState flow, and each is collected as Compose state.
            val contactPreviewViewModel = koinViewModel<ContactPreviewViewModel>(viewModelStoreOwner = navBackStackEntry)
            val contactDataSetState by contactPreviewViewModel.contactDataSource.dataSetState.collectAsState()
            val contentReceivedSharesState by contactPreviewViewModel.incomingSharesDataSource.dataSetState.collectAsState()
            val contentSentSharesState by contactPreviewViewModel.outgoingSharesDataSource.dataSetState.collectAsState()
            // Keyed on the contact state, so each new contact value cancels the previous run and
            // starts ContactPreviewRuleSetup again. The setup is invoked with this effect's
            // coroutine scope.
            LaunchedEffect(contactDataSetState) {
                ContactPreviewRuleSetup(contactPreviewViewModel, navController, mutableStateOf(contactDataSetState), mutableStateOf(userId))(this)
            }
            // Keyed on Unit, so the shares setup runs once per entry into composition and receives
            // the share states current at that moment, wrapped in new mutable states.
            LaunchedEffect(key1 = Unit) {
                ContactPreviewSharesSetup(contactPreviewViewModel, mutableStateOf(contentReceivedSharesState), mutableStateOf(userId), mutableStateOf(contentSentSharesState))(this)
            }
            val contactChannelStateViewModel =
                koinViewModel<EntrySharesChannelStateViewModel>(viewModelStoreOwner = navBackStackEntry)
            // Shows Initializing until the merged channel flow emits its first value.
            val channelState by contactChannelStateViewModel.mergedChannelState.collectAsState(SubscriptionChannelState.Initializing)
            // The options callbacks open the share, share-request and contact menus. The contact
            // menu route is registered by addContactActionsScreens, so that function must also be
            // part of the same NavHost.
            ContactPreviewScreen(
                channelState = channelState,
                contact = contactDataSetState,
                receivedShares = contentReceivedSharesState,
                sentShares = contentSentSharesState,
                onRetryCallback = contactChannelStateViewModel::retryFailedChannels,
                onOpenShareCallback = navController::navigateToShareOptions,
                onOpenShareRequestCallback = navController::navigateToShareRequestOptions,
                onContactOptionsCallback = navController::navigateToContactOptions,
                onNavigateUpCallback = { navController.popBackStack() }
            )
        }
        addShareActionsScreens(navController)
        addShareRequestActionsScreens(navController)
    }
}

/**
 * Opens the contact options sheet through the shared options-menu helper, using the route that
 * addContactActionsScreens registers.
 */
fun NavController.navigateToContactOptions(contact: Contact) {
    navigateToOptionsMenu(contact, ContactMenuOptions)
}

fun NavController.navigateToInvitationOptions(invite: Invite) {
    navigateToOptionsMenu(invite, InvitationMenuOptions)
}

/**
 * Same start, validate, navigate, then complete-or-abort protocol as navigateToContactAction.
 * single() runs before the when, so a set that does not hold exactly one invite aborts every kind
 * of invitation action.
 */
fun NavController.navigateToInvitationAction(actionsController: ActionsController<Invite>,
                                             action: InvitationAction,
                                             invitations: KeyedSet<Invite, Long>,
                                             additionalState: Map<String, Any?> = emptyMap()) {
    val actionTag = action.actionTag
    actionsController.startAction(actionTag, invitations, additionalState)
    try {
        if (actionsController.actionState !is ActionState.InProgress) {
            throw IllegalStateException()
        }
        val invitation = invitations.single()
        when (action) {
            // Resend and accept need only the invite id. Remove and decline also pass the email,
            // which their confirmation dialogs display.
            InvitationAction.ResendInvitation -> {
                navigate(ResendInviteActionDialog, arguments = {
                    InvitationId by invitation.inviteId
                })
            }
            InvitationAction.RemoveInvitation -> {
                navigate(RemoveInviteActionDialog, arguments = {
                    InvitationId by invitation.inviteId
                    ContactEmail by invitation.email
                })
            }
            InvitationAction.AcceptInvitation -> {
                navigate(AcceptInviteActionDialog, arguments = {
                    InvitationId by invitation.inviteId
                })
            }
            InvitationAction.DeclineInvitation -> {
                navigate(DeclineInviteActionDialog, arguments = {
                    InvitationId by invitation.inviteId
                    ContactEmail by invitation.email
                })
            }
        }
    } catch (e: Exception) {
        // Navigation failed, so the started action is dropped.
        actionsController.abortAction(actionTag)
        return
    } catch (e: Throwable) {
        actionsController.completeAction(actionTag)
        throw e
    }
    actionsController.completeAction(actionTag)
}

/**
 * Registers the invitation options sheet, one dialog each for resending, removing, accepting and
 * declining an invite, and the verify-email dialog.
 */
fun NavGraphBuilder.addInviteActionsScreens(navController: NavController, accountEntry: PasswordsAccountEntry) {
    bottomSheet(InvitationMenuOptions) { navBackStackEntry ->
        val viewModelStoreOwner = navController.getCurrentNavGraphViewModelStoreOwner()
        val optionsMenuViewModel by menuTargetHolder<Invite>(viewModelStoreOwner)
        val actionParent = navController.rememberParentEntry()
        // As with contacts, the launcher's callback clears the target, and an empty target makes
        // the sheet close itself.
        val actionLauncher = rememberInvitationActionLauncher(navController, actionParent) {
            optionsMenuViewModel.target = null
        }
        val target = optionsMenuViewModel.target
        // The chosen action is started on a one-element set keyed by inviteId after the sheet is
        // popped.
        if (target != null) {
            InviteActionsBottomMenu(modifier = Modifier.fillMaxWidth(),
                invite = target,
                onAction = { action ->
                    navController.popBackStack()
                    actionLauncher.startAction(action,
                        keyedSetOf(target, keySelector = Invite::inviteId))
                })
        } else {
            // Pops only while this sheet is still the top entry of the back stack.
            LaunchedEffect(Unit) {
                // Nothing to show without a target, so close the sheet.
                if (navController.currentBackStackEntry == navBackStackEntry) {
                    navController.popBackStack()
                }
            }
        }
    }
    // Resend has no confirmation step: opening the dialog starts the request, and the view then
    // follows the request's status.
    dialog(ResendInviteActionDialog) { navBackStackEntry ->
        val inviteId by navBackStackEntry.navArg(InvitationId)
        val viewModel = koinViewModel<ResendInvitationViewModel>(viewModelStoreOwner = navBackStackEntry)
        val context = LocalContext.current
        when (val status = viewModel.operationsStatus) {
            is State.None -> {
                // Automatically start the requested invitation action and show the progress dialog.
                LaunchedEffect(key1 = Unit) {
                    // Runs once while the status is None; as soon as the status moves to Loading
                    // this branch leaves composition.
                    viewModel.resendInvitation(inviteId)
                }
            }
            is State.Loading -> ProgressDialog(message = stringResource(R.string.label_resend_loading))
            is State.Error -> {
                // Retry resends the same invite id; cancel pops the dialog.
                ErrorDialog(throwable = status.error,
                    mapSpec = {
                        ErrorStateSpec.withActionOrIgnore(it, context.getString(R.string.action_retry)) {
                            viewModel.resendInvitation(inviteId)
                        }
                    },
                    dismissButtonText = stringResource(R.string.action_cancel),
                    onDismissRequest = { navController.popBackStack() })
            }
            is State.Loaded -> {
                closeContactsAction(navController, R.string.message_resend_invite_success)
            }
        }
    }
    // Remove-invite dialog: the user confirms first, and only then is cancelRequest called for the
    // invite.
    dialog(RemoveInviteActionDialog) { navBackStackEntry ->
        val inviteId by navBackStackEntry.navArg(InvitationId)
        val contactEmail by navBackStackEntry.navArg(ContactEmail)
        val viewModel = koinViewModel<CancelInvitationViewModel>(viewModelStoreOwner = navBackStackEntry)
        when (val status = viewModel.operationsStatus) {
            is State.None -> RemoveInviteDialog(contactEmail = contactEmail!!,
                onRemoveInviteClick = { viewModel.cancelRequest(inviteId) },
                onDismiss = { navController.popBackStack() })
            is State.Loading -> ProgressDialog(message = stringResource(R.string.label_remove_loading))
            is State.Error -> {
                // Confirming in the error dialog calls cancelRequest again with the same id;
                // cancelling pops the dialog.
                InviteActionErrorDialog(throwable = status.error,
                    onConfirmCallback = { viewModel.cancelRequest(inviteId) },
                    onCancelCallback = { navController.popBackStack() })
            }
            is State.Loaded -> {
                closeContactsAction(navController, R.string.message_remove_invite_success)
            }
        }
    }
    // Accepting uses the same account gate as the invite dialog: the account data must load and be
    // verified before the accept request starts on its own.
    dialog(AcceptInviteActionDialog) { navBackStackEntry ->
        val inviteId by navBackStackEntry.navArg(InvitationId)
        val viewModel = koinViewModel<AcceptInvitationViewModel>(viewModelStoreOwner = navBackStackEntry)
        val passAccountViewModel = koinViewModel<PassAccountDataViewModel>(viewModelStoreOwner = navBackStackEntry)
        when (val passAccountData = passAccountViewModel.passAccountData) {
            is State.None,
            is State.Loading -> {
                Delay(1.seconds) { CircularProgressIndicator() }
            }
            is State.Error -> {
                ErrorDialog(throwable = passAccountData.error,
                    dismissButtonText = stringResource(R.string.action_cancel),
                    onDismissRequest = navController::popBackStack)
            }
            is State.Loaded -> {
                val accountData = passAccountData.value
                if (!accountData.isVerified) {
                    // An unverified account closes the dialog without calling acceptInvitation.
                    LaunchedEffect(key1 = Unit) { navController.popBackStack() }
                } else {
                    when (val status = viewModel.operationsStatus) {
                        is State.None -> {
                            // Starts the accept request once when the status is None, with no
                            // confirmation step.
                            LaunchedEffect(key1 = Unit) {
                                viewModel.acceptInvitation(inviteId)
                            }
                        }
                        is State.Loading -> {
                            ProgressDialog(message = stringResource(id = R.string.label_accept_loading))
                        }
                        is State.Error -> {
                            // Confirm retries acceptInvitation with the same id; cancel pops the
                            // dialog.
                            InviteActionErrorDialog(throwable = status.error,
                                onConfirmCallback = { viewModel.acceptInvitation(inviteId) },
                                onCancelCallback = { navController.popBackStack() })
                        }
                        is State.Loaded -> {
                            closeContactsAction(navController, R.string.message_accept_invite_success)
                        }
                    }
                }
            }
        }
    }
    // Decline-invite dialog: the route email is shown for confirmation, and declineInvitation runs
    // only after the user confirms.
    dialog(DeclineInviteActionDialog) { navBackStackEntry ->
        val inviteId by navBackStackEntry.navArg(InvitationId)
        val contactEmail by navBackStackEntry.navArg(ContactEmail)
        val viewModel = koinViewModel<DeclineInvitationViewModel>(viewModelStoreOwner = navBackStackEntry)
        when (val status = viewModel.operationsStatus) {
            is State.None -> DeclineInviteDialog(email = contactEmail!!,
                onConfirmCallback = { viewModel.declineInvitation(inviteId) },
                onCancelCallback = { navController.popBackStack() })
            is State.Loading -> ProgressDialog(message = stringResource(id = R.string.label_decline_loading))
            is State.Error -> {
                // Confirm retries declineInvitation with the same id; cancel pops the dialog.
                InviteActionErrorDialog(throwable = status.error,
                    onConfirmCallback = { viewModel.declineInvitation(inviteId) },
                    onCancelCallback = { navController.popBackStack() })
            }
            is State.Loaded -> {
                closeContactsAction(navController, R.string.message_decline_invite_success)
            }
        }
    }
    // The verify-email dialog is added alongside the invitation screens and receives the account
    // entry passed in by the caller.
    addVerifyEmailDialog(navController, accountEntry)
}
