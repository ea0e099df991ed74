/*
 * Wires the sharing screens into navigation: a nested create-share graph (contact selection, share
 * result, key-exchange request, a premium prompt, email verification and contact invite), the
 * screen that manages one entry's shares, and the menus and dialogs for acting on existing shares
 * and share requests. Screens in the nested graph share view models scoped to the graph's own back
 * stack entry, while the Share action lives in an ActionsController resolved from the entry above
 * that graph and is started by the caller, as the manage screen does. Menu sheets read their
 * target from a menu holder, close themselves and start the picked action through a launcher;
 * navigateToShareAction and navigateToShareRequestAction start it, open its destination and
 * complete it, or abort it. The stop, decline and cancel dialogs run their work through
 * OperationDialogContent, which starts when the status is None and pops itself once Loaded.
 */
package com.jallevo.pass

import android.content.Context
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navigation

import com.jallevo.PassAccountDataViewModel
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsController
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.actionTargets
import com.jallevo.compose.actionsController
import com.jallevo.compose.adaptive.isAtLeastExpandedWidth
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.compose.material3.ErrorDialog
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.compose.menuTargetHolder
import com.jallevo.compose.navigateToOptionsMenu
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.Options
import com.jallevo.dataset.DataSetSource
import com.jallevo.navigation.Argument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.composable
import com.jallevo.navigation.dialog
import com.jallevo.navigation.getParentBackStackEntry
import com.jallevo.navigation.navArg
import com.jallevo.navigation.navigate
import com.jallevo.navigation.navigateAndPopCurrentRoute
import com.jallevo.navigation.required
import com.jallevo.pass.RandomPasswordGenerator.Companion.generateAsString
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.shares.ContactResolution
import com.jallevo.pass.shares.CreateEntrySharesViewModel
import com.jallevo.pass.shares.ShareOperationGroup
import com.jallevo.pass.shares.StartEntryShareScreen
import com.jallevo.pass.ui.shares.R
import com.jallevo.selection.setSelection
import com.jallevo.utils.KeyedSet
import com.jallevo.utils.State
import com.jallevo.navigation.getCurrentNavGraphViewModelStoreOwner
import com.jallevo.utils.keyedSetOf
import com.jallevo.utils.rememberParentEntry

import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

import org.koin.androidx.compose.koinViewModel

/**
 * The share flow: pick a contact and permissions, then share every entry of the running Share
 * action; contacts whose keys are not yet verified go through a key exchange with a secure code.
 */
private const val CreateEntryShare = "create_entry_share"
/**
 * Start destination of the nested graph routed at CreateEntryShare; popping CreateEntryShare
 * inclusively, as the back and done handlers do, removes every screen of the flow at once.
 */
private const val SelectContactScreen = "select_contact_screen"
private const val CreateEntrySharesResultScreen = "create_entry_shares_screen"
/**
 * Opened only from the result screen, through navigateAndPopCurrentRoute, when an operation
 * reports the RequiresKeyExchange group.
 */
private const val CreateShareRequestScreenRoute = "create_share_request_screen"
/**
 * Opened from the result screen when a share failed with ShareLimitReachedException; its confirm
 * button goes to payments_screens.
 */
private const val CreateEntryShareRestrictedDialog = "create_entry_share_restricted_dialog"

/**
 * Menu sheets take no arguments; their target travels through the menu holder instead.
 */
private const val ShareMenuOptions = "share_menu_options"
private const val ShareRequestMenuOptions = "share_request_menu_options"

/**
 * Typed required arguments; each Destination below lists the ones its navigate call must fill in
 * the arguments block.
 */
private val EntryId: Argument.Required<Long> = required<Long>("entryId", NavType.LongType)
private val UserId: Argument.Required<Long> = required<Long>("userId", NavType.LongType)
private val CanEdit: Argument.Required<Boolean> = required<Boolean>("canEdit", NavType.BoolType)

private val ManageEntryShares = Destination("manage_entry_shares_screen", EntryId)
private val StopEntryShareDialog = Destination("stop_entry_share_dialog", EntryId, UserId)
private val StopIncomingEntryShareDialog = Destination("stop_incoming_entry_share_dialog", EntryId, UserId)
/**
 * CanEdit carries the share's current permission so the access dialog can open with it
 * preselected.
 */
private val ManageEntryShareAccessDialog = Destination("manage_entry_share_access_dialog", EntryId, UserId, CanEdit)
/**
 * Share request destinations are keyed by the user alone, while share destinations also need the
 * entry id.
 */
private val UnlockShareRequestScreen = Destination("unlock_share_request_screen", UserId)
private val NewShareRequestCodeScreen = Destination("new_share_request_code_screen", UserId)
private val DeclineShareRequestDialog = Destination("decline_share_request_dialog", UserId)
private val CancelShareRequestDialog = Destination("cancel_share_request_dialog", UserId)
private val ManageShareRequestAccessDialog = Destination("manage_share_request_access_dialog", UserId, CanEdit)

/** Secure codes offered by the generate button: letters and digits, easy to pass on. */
private val SecureCodeRule = PasswordRule(length = 8, hasSymbols = false)

/**
 * Fills the code field on both the create-request screen and the new-code screen, using the
 * default generator with SecureCodeRule.
 */
internal fun generateSecureCode(): String =
    RandomPasswordGenerator.default.generateAsString(SecureCodeRule)

/**
 * Shows a toast with [message] and closes the current action destination.
 */
internal fun NavController.closeAction(context: Context, @StringRes message: Int) {
    // getText returns the resource as a CharSequence, so any styling in the string is kept in the
    // toast.
    Toast.makeText(context, context.getText(message), Toast.LENGTH_SHORT).show()
    // Pops only the top entry, which is the action's own destination when called from it.
    popBackStack()
}

/**
 * Runs one share operation: it starts as soon as the destination opens, shows progress, offers a
 * retry on error and closes once it has succeeded.
 */
@Composable
private fun OperationDialogContent(
    navController: NavController,
    status: State<Unit>,
    @StringRes progressTitle: Int,
    onStart: () -> Unit,
) {
    // Both the retry label and the error dismissal below use this context.
    val context = LocalContext.current
    // Each branch holds its own LaunchedEffect, so recompositions while in None start onStart only
    // once, but leaving None and returning to it would start it again. Example: None starts the
    // operation, Loading shows progressTitle, Error offers retry (onStart again) or cancel
    // (showShareActionError), Loaded pops the dialog.
    when (status) {
        is State.None -> LaunchedEffect(Unit) { onStart() }
        is State.Loading -> ProgressDialog(message = stringResource(progressTitle))
        is State.Error -> ErrorDialog(throwable = status.error,
            mapSpec = {
                ErrorStateSpec.withActionOrIgnore(it, context.getString(R.string.action_retry)) { onStart() }
            },
            dismissButtonText = stringResource(R.string.action_cancel),
            onDismissRequest = { navController.showShareActionError(context) })
        is State.Loaded -> LaunchedEffect(Unit) { navController.popBackStack() }
    }
}

/**
 * Navigating to the graph route opens its start destination, SelectContactScreen.
 */
fun NavController.navigateToCreateEntryShare() {
    navigate(CreateEntryShare)
}

fun NavGraphBuilder.addCreateEntryShareScreenNavigation(navController: NavController, accountEntry: PasswordsAccountEntry) {
    // Every screen below resolves graphEntry, the nested graph's back stack entry, with
    // rememberParentEntry and scopes the shared view models to it, so the selection, the chosen
    // contact and permissions and the running share operation outlive the single screens.
    navigation(startDestination = SelectContactScreen, route = CreateEntryShare) {
        composable(SelectContactScreen) { navBackStackEntry ->
            val graphEntry = navController.rememberParentEntry(navBackStackEntry)
            // The Share action was started on the graph that holds this flow.
            val actionsController by remember {
                actionsController<EntryRecord>(navController.getParentBackStackEntry(graphEntry))
            }
            val selectionViewModel = koinViewModel<EntrySelectionViewModel>(viewModelStoreOwner = graphEntry)
            val stateViewModel = koinViewModel<EntryShareStateViewModel>(viewModelStoreOwner = graphEntry)
            val passAccountViewModel = koinViewModel<PassAccountDataViewModel>(viewModelStoreOwner = graphEntry)
            // With no action targets there is nothing to share, so the screen pops itself; the
            // selection is seeded only while empty, so coming back to this screen keeps the
            // entries already chosen.
            LaunchedEffect(Unit) {
                val targets = actionsController.actionTargets
                if (targets == null) {
                    navController.popBackStack()
                } else if (selectionViewModel.elements.isEmpty()) {
                    selectionViewModel.setSelection(targets)
                }
            }
            val accountData = passAccountViewModel.passAccountData.value
            // Re-runs whenever the account data value changes, so the account check follows each
            // update and always gets the current selection.
            LaunchedEffect(accountData) {
                navController.navigateAfterAccountCheck(accountData, selectionViewModel)
            }
            val resolvedContact by stateViewModel.resolvedContactState.collectAsState()
            val suggestions by stateViewModel.contactSuggestionsState.collectAsState()
            // Landscape means width strictly greater than height in dp; a square window counts as
            // portrait.
            val configuration = LocalConfiguration.current
            StartEntryShareScreen(
                expanded = isAtLeastExpandedWidth(),
                landscape = configuration.screenWidthDp > configuration.screenHeightDp,
                entriesForShare = selectionViewModel.elements,
                resolvedContact = resolvedContact,
                accessPermissions = stateViewModel.selectedOptions,
                contactSuggestions = suggestions,
                onContactEmailInputChanged = { stateViewModel.targetEmailValue = it },
                onContactSelected = { contact ->
                    stateViewModel.selectedContact = contact
                    stateViewModel.targetEmailValue = contact.email
                },
                onCreateShareClick = {
                    val resolution = resolvedContact.value
                    if (resolution is ContactResolution.Match) {
                        // Only a Match resolution moves on; for any other resolution the click
                        // does nothing. The matched contact overwrites any earlier pick, so the
                        // result screen shares with exactly that contact.
                        stateViewModel.selectedContact = resolution.contact
                        navController.navigateAndPopCurrentRoute(CreateEntrySharesResultScreen)
                    }
                },
                onBackClick = { navController.popBackStack(CreateEntryShare, inclusive = true) },
                onInviteContactClick = { navController.navigateToInviteContactScreen(it) },
                onAccessPermissionsChanged = { stateViewModel.selectedOptions = it },
            )
            // Leaving the flow before any share started cancels the Share action.
            DisposableEffect(Unit) {
                // Reads the destination current at disposal. Example: opening the result screen
                // leaves the current destination inside CreateEntryShare, so the action stays;
                // going back out of the graph makes the parent route differ, and an InProgress
                // Share action is cancelled.
                onDispose {
                    val current = navController.currentBackStackEntry?.destination
                    if (current?.parent?.route != CreateEntryShare &&
                        actionsController.actionState is ActionState.InProgress) {
                        actionsController.cancelAction(EntryAction.Share.actionTag)
                    }
                }
            }
        }
        composable(CreateEntrySharesResultScreen) { navBackStackEntry ->
            val graphEntry = navController.rememberParentEntry(navBackStackEntry)
            val actionsController by remember {
                actionsController<EntryRecord>(navController.getParentBackStackEntry(graphEntry))
            }
            val selectionViewModel = koinViewModel<EntrySelectionViewModel>(viewModelStoreOwner = graphEntry)
            val stateViewModel = koinViewModel<EntryShareStateViewModel>(viewModelStoreOwner = graphEntry)
            val viewModel = koinViewModel<CreateEntrySharesViewModel>(viewModelStoreOwner = graphEntry)
            val passAccountViewModel = koinViewModel<PassAccountDataViewModel>(viewModelStoreOwner = graphEntry)
            // Null when no contact was chosen in this graph; then no share starts and the screen
            // shows a null recipient.
            val contact = stateViewModel.selectedContact
            // Starts from the view model's current operation so returning to this screen reuses
            // it, and is set again after the start call so the flows below switch to the new
            // operation.
            var operation by remember { mutableStateOf(viewModel.currentOperation) }
            LaunchedEffect(Unit) {
                if (contact != null) {
                    startShareIfNoOperation(viewModel.currentOperation, viewModel, contact, selectionViewModel, stateViewModel)
                    operation = viewModel.currentOperation
                }
            }
            // With no operation each flow is emptyFlow and collectAsState keeps its null initial
            // value; remember(operation) swaps the flow only when operation changes.
            val outputs by remember(operation) { operation?.outputs ?: emptyFlow() }.collectAsState(null)
            // The groups flow is cast unchecked to a map from each group to its entries; it stays
            // null until the operation emits.
            @Suppress("UNCHECKED_CAST")
            val groups = remember(operation) { operation?.groups ?: emptyFlow() }
                .collectAsState(null).value as Map<ShareOperationGroup, Set<EntryRecord>>?
            val progress by remember(operation) { operation?.progress ?: emptyFlow() }.collectAsState(null)
            // An unverified contact needs the key exchange; a reached share limit needs Premium.
            LaunchedEffect(groups?.keys) {
                // Runs when the set of group keys changes. The key exchange is checked first: if a
                // group requires it, the flow goes there even when outputs also hold share limit
                // errors.
                if (groups?.containsKey(ShareOperationGroup.RequiresKeyExchange) == true) {
                    navController.navigateAndPopCurrentRoute(CreateShareRequestScreenRoute)
                } else if (outputs?.any { isShareLimitReachedEntry(it) } == true) {
                    navController.navigateToRestrictedDialog()
                }
            }
            val scope = rememberCoroutineScope()
            val accountData = passAccountViewModel.passAccountData.value
            LaunchedEffect(accountData) {
                // Coming back from the upgrade with a paid plan retries what the limit stopped.
                if (accountData != null && outputs?.any { isShareLimitReachedEntry(it) } == true) {
                    // Launched in the remembered scope rather than in the effect, so the retry
                    // keeps running when accountData changes again and restarts this effect; it
                    // ends only when the screen leaves composition.
                    scope.launch { retryShareOperationsAndPop(accountData, operation, navController, viewModel) }
                }
            }
            // Done and Back both call this, so leaving this screen completes an InProgress Share
            // action instead of cancelling it, then pops the whole flow.
            val finish = {
                if (actionsController.actionState is ActionState.InProgress) {
                    actionsController.completeAction(EntryAction.Share.actionTag)
                }
                navController.popBackStack(CreateEntryShare, inclusive = true)
            }
            CreateEntrySharesScreen(
                recipient = contact?.email,
                items = outputs,
                errorGroups = groups,
                progress = progress,
                onRetryClick = { viewModel.retry(listOf(it)) },
                onRetryAllClick = { viewModel.retry(it) },
                onDoneClick = { finish() },
                onBackClick = { finish() },
            )
        }
        composable(CreateShareRequestScreenRoute) { navBackStackEntry ->
            val graphEntry = navController.rememberParentEntry(navBackStackEntry)
            val actionsControllerDelegate = remember {
                actionsController<EntryRecord>(navController.getParentBackStackEntry(graphEntry))
            }
            val selectionViewModel = koinViewModel<EntrySelectionViewModel>(viewModelStoreOwner = graphEntry)
            val stateViewModel = koinViewModel<EntryShareStateViewModel>(viewModelStoreOwner = graphEntry)
            // Scoped to this screen's own entry, not the graph, so its operation status starts
            // fresh on each visit to the screen.
            val viewModel = koinViewModel<CreateEntryShareRequestViewModel>(viewModelStoreOwner = navBackStackEntry)
            val contact = stateViewModel.selectedContact
            val textFieldState = rememberTextFieldState("")
            DisposableEffect(Unit) {
                // On leaving, a CreateEntryShareDisposable is built from this screen's view model
                // and the Share action's controller and disposed.
                onDispose { CreateEntryShareDisposable(viewModel, actionsControllerDelegate).dispose() }
            }
            // Without a selected contact the screen draws nothing.
            if (contact != null) {
                CreateShareRequestScreen(
                    entryRecords = selectionViewModel.elements,
                    contact = contact,
                    textFieldState = textFieldState,
                    operationState = viewModel.operationsStatus,
                    onSubmitCode = { code ->
                        viewModel.startKeyExchange(contact.userId, stateViewModel.selectedOptions, code,
                            selectionViewModel.elements.map { it.id })
                    },
                    onGenerateCodeClick = { textFieldState.text = generateSecureCode() },
                    onBackClick = { navController.popBackStack(CreateEntryShare, inclusive = true) },
                    onDoneClick = { navController.popBackStack(CreateEntryShare, inclusive = true) },
                )
            }
        }
        dialog(CreateEntryShareRestrictedDialog) {
            // Confirm navigates to payments_screens without popping, so the flow stays on the back
            // stack behind it; dismissing pops the whole flow.
            AlertDialog(
                title = stringResource(R.string.action_get_premium),
                text = stringResource(R.string.label_payments_get_premium_details),
                onConfirm = { navController.navigate("payments_screens") },
                confirmButtonText = stringResource(R.string.action_get_premium),
                dismissButtonText = stringResource(R.string.action_cancel),
                onDismissRequest = { navController.popBackStack(CreateEntryShare, inclusive = true) }
            )
        }
        // Its completion callback closes the whole flow, not just the dialog.
        addVerifyEmailDialog(navController, accountEntry) {
            navController.popBackStack(CreateEntryShare, inclusive = true)
        }
        // Reached through onInviteContactClick on the contact screen.
        addInviteContactScreen(navController)
    }
}

/** True for an entry whose share failed because the free plan's share limit was reached. */
internal fun isShareLimitReachedEntry(entry: Map.Entry<EntryRecord, *>): Boolean {
    // Example: an entry mapped to State.Error holding ShareLimitReachedException gives true;
    // State.Loaded, State.Loading or an Error with any other exception gives false.
    val value = entry.value
    return value is State.Error<*> && value.error is ShareLimitReachedException
}

fun NavController.navigateToManageEntryShares(entryId: Long) {
    navigate(ManageEntryShares, arguments = {
        EntryId by entryId
    })
}

fun NavGraphBuilder.addManageShareScreen(navController: NavController) {
    // Shows one entry's shares and share requests, with a Share button, per-item option sheets and
    // a retry for failed sync channels.
    composable(ManageEntryShares) { navBackStackEntry ->
        val entryId by navBackStackEntry.navArg(EntryId)
        val sharesViewModel = koinViewModel<EntrySharesDataSetViewModel>(viewModelStoreOwner = navBackStackEntry)
        val sharesState by sharesViewModel.dataSetState.collectAsState()
        applyEntrySharesRule(sharesViewModel, sharesState, entryId)
        val entriesViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = navBackStackEntry)
        with(DataSetSource) {
            // The rule is built only while unset; the view model is scoped to this back stack
            // entry, so recompositions keep the WithId filter instead of rebuilding it.
            if (entriesViewModel.rule == null) {
                entriesViewModel.rule = EntryDataSetRule.create().apply { filters.add(WithId(entryId)) }.build()
            }
        }
        val entriesState by entriesViewModel.dataSetState.collectAsState()
        // Null while loading, when no entry has this id, or when more than one matches; the Share
        // click then does nothing.
        val record = entriesState.value?.entries()?.singleOrNull()
        val channelsViewModel = koinViewModel<EntrySharesChannelStateViewModel>(viewModelStoreOwner = navBackStackEntry)
        val channelState by channelsViewModel.mergedChannelState.collectAsState()
        val actionsController by remember {
            actionsController<EntryRecord>(navController.getParentBackStackEntry(navBackStackEntry))
        }
        ManageEntrySharesScreen(
            syncState = channelState,
            state = sharesState,
            onContentSyncRetry = channelsViewModel::retryFailedChannels,
            onBackClick = { navController.popBackStack() },
            onShareClick = {
                if (record != null) {
                    // The Share action starts with a one-element set keyed by entry id before the
                    // flow opens, and the contact screen reads that set back as the action
                    // targets.
                    actionsController.startAction(EntryAction.Share.actionTag, keyedSetOf(record) { it.id })
                    navController.navigateToCreateEntryShare()
                }
            },
            onMoreShareRequestOptionsClick = navController::navigateToShareRequestOptions,
            onMoreEntryShareOptionsClick = navController::navigateToShareOptions,
            onShareRequestItemClick = navController::navigateToShareRequestOptions,
            onEntryShareItemClick = navController::navigateToShareOptions,
        )
    }
}

fun NavController.navigateToShareOptions(share: EntryShare) {
    navigateToOptionsMenu(share, ShareMenuOptions)
}

fun NavController.navigateToShareRequestOptions(shareRequest: EntryShareRequest) {
    navigateToOptionsMenu(shareRequest, ShareRequestMenuOptions)
}

fun NavController.navigateToShareMetadataOptions(metadata: ShareMetadata) {
    // Opens the options sheet matching the metadata's type.
    when (metadata) {
        is EntryShare -> navigateToShareOptions(metadata)
        is EntryShareRequest -> navigateToShareRequestOptions(metadata)
    }
}

/**
 * Starts [action] for the single share in [targets] and opens its dialog; the action is aborted
 * when it could not be started or the set does not hold exactly one share.
 */
fun NavController.navigateToShareAction(actionsController: ActionsController<EntryShare>,
                                        action: ShareAction,
                                        targets: KeyedSet<EntryShare, Long>,
                                        additionalState: Map<String, Any?> = emptyMap()) {
    val actionTag = action.actionTag
    // Started before the try so a failure anywhere below can abort it by tag. Example: an empty or
    // two-element targets set makes single throw, and a state other than InProgress throws too;
    // both abort and return without completing.
    actionsController.startAction(actionTag, targets, additionalState)
    try {
        if (actionsController.actionState !is ActionState.InProgress) {
            throw IllegalStateException()
        }
        val share = targets.single()
        when (action) {
            ShareAction.StopOutgoing -> navigate(StopEntryShareDialog, arguments = {
                EntryId by share.entryId
                UserId by share.userId
            })
            // For an incoming share the share's userId is passed as the owner id.
            ShareAction.StopIncoming -> navigateToStopIncomingEntryShareAction(share.userId, share.entryId)
            ShareAction.ManageAccess -> navigate(ManageEntryShareAccessDialog, arguments = {
                EntryId by share.entryId
                UserId by share.userId
                CanEdit by (SharePermission.CanEdit in share.permissions)
            })
        }
    } catch (e: Exception) {
        actionsController.abortAction(actionTag)
        return
    }
    // Completed right after navigating, before the opened dialog has run its operation.
    actionsController.completeAction(actionTag)
}

fun NavGraphBuilder.addShareActionsScreens(navController: NavController) {
    bottomSheet(ShareMenuOptions) { navBackStackEntry ->
        // The holder is resolved from the current nav graph's store owner, the same place
        // navigateToShareOptions writes the target.
        val optionsMenuViewModel by menuTargetHolder<EntryShare>(navController.getCurrentNavGraphViewModelStoreOwner())
        // Once the launched action reaches a terminal state, the menu target is cleared.
        val actionParent = navController.rememberParentEntry(navBackStackEntry)
        val actionLauncher = rememberShareActionLauncher(navController, actionParent) {
            optionsMenuViewModel.target = null
        }
        val target = optionsMenuViewModel.target
        if (target != null) {
            // The sheet pops itself before starting the action so the action's destination opens
            // above the screen underneath, not above the sheet; the target set is keyed by
            // entryId.
            ShareActionsBottomMenu(modifier = Modifier.fillMaxWidth(),
                share = target,
                onActionSelected = { action ->
                    navController.popBackStack()
                    actionLauncher.startAction(action, keyedSetOf(target) { it.entryId })
                })
        } else {
            // Nothing to show without a target, so the sheet closes itself.
            LaunchedEffect(Unit) {
                // Pops only while this sheet is still on top, so a destination already opened
                // above it is left in place.
                if (navController.currentBackStackEntry == navBackStackEntry) {
                    navController.popBackStack()
                }
            }
        }
    }
    dialog(StopEntryShareDialog) { navBackStackEntry ->
        val entryId by navBackStackEntry.navArg(EntryId)
        val userId by navBackStackEntry.navArg(UserId)
        val viewModel = koinViewModel<StopEntryShareViewModel>(viewModelStoreOwner = navBackStackEntry)
        // Stopping the share starts as soon as the dialog opens; there is no confirm step.
        OperationDialogContent(navController, viewModel.operationsStatus, R.string.label_remove_loading) {
            viewModel.stopShare(entryId, userId)
        }
    }
    dialog(ManageEntryShareAccessDialog) { navBackStackEntry ->
        val entryId by navBackStackEntry.navArg(EntryId)
        val userId by navBackStackEntry.navArg(UserId)
        val canEdit by navBackStackEntry.navArg(CanEdit)
        val viewModel = koinViewModel<ManageEntryShareAccessViewModel>(viewModelStoreOwner = navBackStackEntry)
        // The picked permission is sent wrapped in Options.
        PermissionsDialogContent(navController, viewModel.operationsStatus, canEdit) { permission ->
            viewModel.changePermissions(entryId, userId, Options(permission))
        }
    }
    addStopIncomingEntryShareAction(navController)
}

/**
 * The access dialog until a permission is picked, then the change's progress and result.
 */
@Composable
private fun PermissionsDialogContent(
    navController: NavController,
    status: State<Unit>,
    canEdit: Boolean,
    onChange: (SharePermission) -> Unit,
) {
    val context = LocalContext.current
    // None shows the picker preselected from canEdit, and a pick calls onChange; the error dialog
    // here offers cancel but no retry, unlike OperationDialogContent.
    when (status) {
        is State.None -> UpdatePermissionsDialog(
            name = "",
            permission = if (canEdit) SharePermission.CanEdit else SharePermission.CanRead,
            onPermissionChanged = onChange,
            onDismiss = { navController.popBackStack() })
        is State.Loading -> ProgressDialog(message = stringResource(R.string.label_loading))
        is State.Error -> ErrorDialog(throwable = status.error,
            dismissButtonText = stringResource(R.string.action_cancel),
            onDismissRequest = { navController.showShareActionError(context) })
        is State.Loaded -> LaunchedEffect(Unit) { navController.popBackStack() }
    }
}

fun NavController.navigateToStopIncomingEntryShareAction(ownerId: Long, entryId: Long) {
    // The owner's id fills the UserId argument.
    navigate(StopIncomingEntryShareDialog, arguments = {
        EntryId by entryId
        UserId by ownerId
    })
}

fun NavGraphBuilder.addStopIncomingEntryShareAction(navController: NavController) {
    dialog(StopIncomingEntryShareDialog) { navBackStackEntry ->
        val entryId by navBackStackEntry.navArg(EntryId)
        val ownerId by navBackStackEntry.navArg(UserId)
        // Reuses StopEntryShareViewModel; here the user id passed is the owner's.
        val viewModel = koinViewModel<StopEntryShareViewModel>(viewModelStoreOwner = navBackStackEntry)
        OperationDialogContent(navController, viewModel.operationsStatus, R.string.label_remove_loading) {
            viewModel.stopShare(entryId, ownerId)
        }
    }
}

fun NavController.navigateToAcceptShareRequest(shareRequest: EntryShareRequest) {
    // Only the user id travels; the unlock screen finds the request by it.
    navigate(UnlockShareRequestScreen, arguments = {
        UserId by shareRequest.userId
    })
}

fun NavController.navigateToDeclineShareRequest(shareRequest: EntryShareRequest) {
    navigate(DeclineShareRequestDialog, arguments = {
        UserId by shareRequest.userId
    })
}

/**
 * Starts [action] for the single request in [targets] and opens its destination; the action is
 * aborted when it could not be started or the set does not hold exactly one request.
 */
fun NavController.navigateToShareRequestAction(actionsController: ActionsController<EntryShareRequest>,
                                               action: ShareRequestAction,
                                               targets: KeyedSet<EntryShareRequest, Long>,
                                               additionalState: Map<String, Any?> = emptyMap()) {
    val actionTag = action.actionTag
    actionsController.startAction(actionTag, targets, additionalState)
    // Same pattern as navigateToShareAction: a state other than InProgress, an empty or
    // multi-element targets set, or a failing navigation aborts the action; otherwise it is
    // completed after navigating.
    try {
        if (actionsController.actionState !is ActionState.InProgress) {
            throw IllegalStateException()
        }
        val request = targets.single()
        when (action) {
            // Accepting opens a full screen for entering the code, not a dialog.
            ShareRequestAction.UnlockShareRequest -> navigateToAcceptShareRequest(request)
            ShareRequestAction.DeclineIncomingShareRequest -> navigateToDeclineShareRequest(request)
            ShareRequestAction.CancelOutgoingShareRequest -> navigate(CancelShareRequestDialog, arguments = {
                UserId by request.userId
            })
            ShareRequestAction.ManageAccess -> navigate(ManageShareRequestAccessDialog, arguments = {
                UserId by request.userId
                CanEdit by (SharePermission.CanEdit in request.permissions)
            })
            ShareRequestAction.NewSecureCode -> navigate(NewShareRequestCodeScreen, arguments = {
                UserId by request.userId
            })
        }
    } catch (e: Exception) {
        actionsController.abortAction(actionTag)
        return
    }
    actionsController.completeAction(actionTag)
}

fun NavGraphBuilder.addShareRequestActionsScreens(navController: NavController) {
    bottomSheet(ShareRequestMenuOptions) { navBackStackEntry ->
        val optionsMenuViewModel by menuTargetHolder<EntryShareRequest>(navController.getCurrentNavGraphViewModelStoreOwner())
        val actionParent = navController.rememberParentEntry(navBackStackEntry)
        val actionLauncher = rememberShareRequestActionLauncher(navController, actionParent) {
            optionsMenuViewModel.target = null
        }
        val target = optionsMenuViewModel.target
        // The request set is keyed by userId, matching destinations that identify a request by
        // user alone.
        if (target != null) {
            ShareRequestActionsBottomMenu(modifier = Modifier.fillMaxWidth(),
                shareRequest = target,
                onAction = { action ->
                    navController.popBackStack()
                    actionLauncher.startAction(action, keyedSetOf(target) { it.userId })
                })
        } else {
            // Same guard as the share sheet: pops only while this sheet is still on top.
            LaunchedEffect(Unit) {
                if (navController.currentBackStackEntry == navBackStackEntry) {
                    navController.popBackStack()
                }
            }
        }
    }
    composable(UnlockShareRequestScreen) { navBackStackEntry ->
        val userId by navBackStackEntry.navArg(UserId)
        val sharesViewModel = koinViewModel<EntrySharesDataSetViewModel>(viewModelStoreOwner = navBackStackEntry)
        val sharesState by sharesViewModel.dataSetState.collectAsState()
        // Applied during composition with the current state, whereas the new-code screen applies
        // its rule in an effect.
        applyContactShareRequestRule(sharesViewModel, sharesState, userId)
        val viewModel = koinViewModel<UnlockShareRequestKeysViewModel>(viewModelStoreOwner = navBackStackEntry)
        // The entered code is passed to acceptShare; both completion and back just pop this
        // screen.
        UnlockShareRequestKeysScreen(
            state = sharesState,
            operationState = viewModel.operationsStatus,
            onUnlockRequest = { code -> viewModel.acceptShare(userId, code) },
            onComplete = { navController.popBackStack() },
            onBackClick = { navController.popBackStack() },
        )
    }
    composable(NewShareRequestCodeScreen) { navBackStackEntry ->
        val userId by navBackStackEntry.navArg(UserId)
        val sharesViewModel = koinViewModel<EntrySharesDataSetViewModel>(viewModelStoreOwner = navBackStackEntry)
        val sharesState by sharesViewModel.dataSetState.collectAsState()
        // Keyed by userId, so the rule is applied once per user id rather than on every
        // recomposition.
        LaunchedEffect(userId) { applyShareRequestAccessRule(sharesViewModel, userId) }
        val viewModel = koinViewModel<NewShareRequestSecureCodeViewModel>(viewModelStoreOwner = navBackStackEntry)
        val textFieldState = rememberTextFieldState("")
        // The new code is submitted with the request's existing permissions, so changing the code
        // leaves access as it was.
        NewShareRequestSecureCodeScreen(
            state = sharesState,
            operationState = viewModel.operationsStatus,
            textFieldState = textFieldState,
            onSubmitCode = { code, request -> viewModel.changeCode(userId, code, request.permissions) },
            onComplete = { navController.popBackStack() },
            onGenerateCode = { textFieldState.text = generateSecureCode() },
            onBackClick = { navController.popBackStack() },
        )
    }
    dialog(DeclineShareRequestDialog) { navBackStackEntry ->
        val userId by navBackStackEntry.navArg(UserId)
        val viewModel = koinViewModel<DeclineShareRequestViewModel>(viewModelStoreOwner = navBackStackEntry)
        // Declining starts as soon as the dialog opens.
        OperationDialogContent(navController, viewModel.operationsStatus, R.string.label_decline_loading) {
            viewModel.declineShareRequest(userId)
        }
    }
    dialog(CancelShareRequestDialog) { navBackStackEntry ->
        val userId by navBackStackEntry.navArg(UserId)
        val viewModel = koinViewModel<CancelShareRequestViewModel>(viewModelStoreOwner = navBackStackEntry)
        // Cancels the outgoing request as soon as the dialog opens, with the same progress label
        // as stopping a share.
        OperationDialogContent(navController, viewModel.operationsStatus, R.string.label_remove_loading) {
            viewModel.cancelShareRequest(userId)
        }
    }
    dialog(ManageShareRequestAccessDialog) { navBackStackEntry ->
        val userId by navBackStackEntry.navArg(UserId)
        val canEdit by navBackStackEntry.navArg(CanEdit)
        val viewModel = koinViewModel<ManageShareRequestAccessViewModel>(viewModelStoreOwner = navBackStackEntry)
        // Same permission dialog as for shares, but the change is addressed by user id only.
        PermissionsDialogContent(navController, viewModel.operationsStatus, canEdit) { permission ->
            viewModel.changePermissions(userId, Options(permission))
        }
    }
}
