/*
 * Builds the account-deletion journey as two layers of navigation. The outer graph, entered
 * through startDeleteAccountFlow, opens on a disclaimer dialog whose confirm button starts
 * deletion and moves to the flow destination, and a separate outer screen offers tips when the
 * code does not arrive. The flow destination hosts its own inner NavHost, and
 * DeleteAccountScreensContent moves that inner host between the initializer, verify-code,
 * confirmation and finished-dialog destinations to follow the AccountSetupState exposed by
 * DeleteAccountViewModel. Callbacks are created once in the outer graph and threaded down through
 * DeleteAccountScreens, the content, the nav host and the graph builder to the screens that fire
 * them.
 */
package com.jallevo.pass

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.dialog
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import com.jallevo.UserAccountBanner
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.EmailArgument
import com.jallevo.emailArgument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.composable
import com.jallevo.pass.AccountSetupState.Companion.email
import com.jallevo.pass.AccountSetupState.Companion.error
import com.jallevo.pass.AccountSetupState.Companion.loading
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.ui.settings.R
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.horizontal
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel

/**
 * Route of the outer nested graph; navigating to it lands on the disclaimer dialog, its start
 * destination.
 */
private const val DeleteAccountNavigation = "delete_account_navigation"
/**
 * Initializer, confirmation and finished-dialog routes below belong to the inner host, while the
 * disclaimer and not-receiving routes belong to the outer graph.
 */
private const val DeleteAccountFlow = "delete_account_flow"
private const val DeleteAccountDisclaimerDialog = "delete_account_disclaimer_dialog"
private const val DeleteAccountInitializerScreen = "delete_account_initializer_screen"
private const val DeleteAccountConfirmationScreen = "delete_account_confirmation_screen"
private const val DeleteAccountFinishedDialog = "delete_account_finished_dialog"
private const val DeleteNotReceivingCodeScreen = "delete_not_receiving_code_screen"
/**
 * Unlike the plain string routes, this destination carries EmailArgument, which the verify branch
 * of DeleteAccountScreensContent fills from the state's email and the verify-code composable reads
 * back.
 */
internal val DeleteAccountVerifyCodeScreen = Destination("delete_account_verify_code_screen", EmailArgument)

/**
 * accountEntry is captured by each callback here that starts or resends, so the whole flow acts on
 * that one account.
 */
fun NavGraphBuilder.addDeleteAccountNavigation(
    navController: NavController,
    accountEntry: PasswordsAccountEntry
) {
    navigation(
        startDestination = DeleteAccountDisclaimerDialog,
        route = DeleteAccountNavigation
    ) {
        dialog(DeleteAccountDisclaimerDialog) { backStackEntry ->
            val parentEntry = navController.rememberParentEntry(backStackEntry)
            // The view model is looked up with the owner from rememberParentEntry instead of this
            // dialog's own entry, the same lookup the flow and not-receiving destinations make.
            val accountDeletionViewModel: DeleteAccountViewModel = koinViewModel(viewModelStoreOwner = parentEntry)
            // Confirm starts deletion before leaving, then moves to the flow through
            // navigateAndPopCurrentRoute; dismiss only pops the dialog.
            AlertDialog(
                title = stringResource(id = R.string.title_dialog_delete_account),
                text = stringResource(id = R.string.description_dialog_delete_account),
                confirmButtonText = stringResource(id = R.string.action_delete),
                dismissButtonText = stringResource(id = R.string.action_cancel),
                onConfirm = {
                    startDeleteAccount(accountDeletionViewModel, accountEntry)
                    navController.navigateAndPopCurrentRoute(DeleteAccountFlow)
                },
                onDismissRequest = navController::popBackStack,
            )
        }

        composable(DeleteAccountFlow) { backStackEntry ->
            val parentEntry = navController.rememberParentEntry(backStackEntry)
            val deleteAccountViewModel: DeleteAccountViewModel = koinViewModel(viewModelStoreOwner = parentEntry)
            // Holds the locked flag that DeleteAccountScreens switches on; the onRetry callback
            // below unlocks it.
            val lockNavigationViewModel: NavigationLockViewModel = koinViewModel(viewModelStoreOwner = parentEntry)
            // Callback names shift on the way down: onBack here restarts deletion for
            // accountEntry, onRetry unlocks navigation, and onClose pops the flow destination from
            // the outer back stack.
            DeleteAccountScreens(
                state = deleteAccountViewModel.currentState,
                locked = lockNavigationViewModel.locked,
                onBack = { deleteAccountViewModel.start(accountEntry) },
                onCodeChanged = { code -> deleteAccountViewModel.checkValidationCode(code) },
                onFinish = deleteAccountViewModel::finish,
                onClose = { navController.popBackStack() },
                onRetry = { unlockNavigation(lockNavigationViewModel) },
                onResendCodeNotReceived = { navigateToNotReceivingCode(navController) }
            )
        }

        composable(DeleteNotReceivingCodeScreen) { backStackEntry ->
            val parentEntry = navController.rememberParentEntry(backStackEntry)
            val deleteAccountViewModel: DeleteAccountViewModel = koinViewModel(viewModelStoreOwner = parentEntry)
            // This screen sits in the outer graph, so it is pushed on the outer back stack above
            // the flow destination; its resend tip resends and then pops back to the flow.
            NotReceivingCodeScreen(
                onDismiss = navController::popBackStack
            ) {
                notReceivingCodeContent(deleteAccountViewModel, accountEntry, navController)
            }
        }
    }
}

private fun navigateToNotReceivingCode(navController: NavController) = navController.navigate(
    DeleteNotReceivingCodeScreen)

/**
 * Returns whatever resendCode returns; the pop runs in also, after the resend call has returned.
 */
private fun resendCodeAndPop(
    viewModel: DeleteAccountViewModel,
    accountEntry: PasswordsAccountEntry,
    navController: NavController
) = viewModel.resendCode(accountEntry).also {
    navController.popBackStack()
}

/**
 * Named wrapper handed to the flow as onRetry, which is how the finished dialog's buttons reach
 * unlock.
 */
private fun unlockNavigation(
    navigationLockViewModel: NavigationLockViewModel
) = navigationLockViewModel.unlock()

private fun startDeleteAccount(
    accountDeletionViewModel: DeleteAccountViewModel,
    accountEntry: PasswordsAccountEntry
) = accountDeletionViewModel.start(accountEntry)

/**
 * Entry point for callers: the graph opens at the disclaimer dialog, so no deletion starts until
 * the user confirms.
 */
fun NavController.startDeleteAccountFlow() {
    navigate(DeleteAccountNavigation)
}

/**
 * Only the first tip is wired to an action; the spam and service tips receive no callbacks here.
 */
private fun LazyListScope.notReceivingCodeContent(
    viewModel: DeleteAccountViewModel,
    accountEntry: PasswordsAccountEntry,
    navController: NavController,
) {
    item {
        ResendTip { resendCodeAndPop(viewModel, accountEntry, navController) }
    }
    item {
        CheckSpamTip()
    }
    item {
        ServiceUnavailableTip()
    }
}

/**
 * Wraps the flow in LockedNavigationContent, giving it the locked flag and a full-screen 40 dp
 * spinner as the alternative content.
 */
@Composable
private fun DeleteAccountScreens(
    state: AccountSetupState,
    locked: Boolean,
    onBack: () -> Unit,
    onCodeChanged: (code: String) -> Unit,
    onResendCodeNotReceived: () -> Unit,
    onFinish: () -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
) {
    val context = LocalContext.current
    // Controller of the inner host, remembered one level above the content that drives it and
    // separate from the outer navController used by the graph builders above.
    val navController = rememberNavController()

    // Once unlocked, a spinner replaces the whole flow, including its top bar.
    LockedNavigationContent(
        locked = locked,
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(40.dp))
            }
        }
    ) {
        DeleteAccountScreensContent(
            state,
            navController,
            context,
            onBack,
            onResendCodeNotReceived,
            onCodeChanged,
            onFinish,
            onClose,
            onRetry
        )
    }
}

/**
 * Each when branch below is its own composition group holding a Unit-keyed effect, so its
 * navigation runs once when the state enters that group and not again while it stays there. For
 * example, Verifying to VerifyFailed stays in one group and leaves the verify screen in place,
 * while VerifyFailed to VerifySuccess leaves it and launches the move to the confirmation screen.
 */
@Composable
private fun DeleteAccountScreensContent(
    state: AccountSetupState,
    navController: NavHostController,
    context: Context,
    onBack: () -> Unit,
    onResendCodeNotReceived: () -> Unit,
    onCodeChanged: (code: String) -> Unit,
    onFinish: () -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit
) {
    // Moves the nested nav host to the screen that matches the current deletion state, once the
    // host has its graph: the host sits in the Scaffold's content, which is composed only after
    // these effects start.
    if (navController.currentBackStackEntryAsState().value != null) when (state) {
        // None triggers no move, leaving the host on what it already shows, at first its start
        // destination, the initializer screen.
        AccountSetupState.None -> {}
        is AccountSetupState.Initializing, is AccountSetupState.InitializationFailed -> {
            LaunchedEffect(key1 = Unit) {
                // The initializer is also the host's start destination, so this check navigates
                // only when another screen is current instead of replacing the screen with itself.
                if (navController.currentDestination?.route != DeleteAccountInitializerScreen) {
                    navController.navigateAndPopCurrentRoute(DeleteAccountInitializerScreen)
                }
            }
        }

        is AccountSetupState.InitializationSuccess,
        is AccountSetupState.Verifying,
        is AccountSetupState.ResendingCode,
        is AccountSetupState.VerifyFailed,
        is AccountSetupState.ResendingCodeFailed,
        is AccountSetupState.ResendingCodeSuccess -> LaunchedEffect(
            key1 = Unit
        ) {
            // The verify-code composable force-unwraps this argument, so a null email in these
            // states would fail there.
            navController.navigateAndPopCurrentRoute(DeleteAccountVerifyCodeScreen) {
                EmailArgument by state.email
            }
        }

        is AccountSetupState.VerifySuccess,
        is AccountSetupState.Finishing,
        is AccountSetupState.FinishFailed -> {
            LaunchedEffect(key1 = Unit) {
                // One screen covers finishing and finish failure as well as verify success,
                // reading loading and error from the state.
                navController.navigateAndPopCurrentRoute(DeleteAccountConfirmationScreen)
            }
        }

        is AccountSetupState.FinishSuccess -> {
            LaunchedEffect(key1 = Unit) {
                // The finished dialog opens inside the inner host; its buttons unlock navigation
                // rather than pop the flow.
                navController.navigateAndPopCurrentRoute(DeleteAccountFinishedDialog)
            }
        }
    }

    val paddings = WindowInsets.horizontal()

    // The banner falls back to an empty string whenever the state's email is null.
    Scaffold(
        topBar = {
            UserAccountBanner(
                Modifier.fillMaxWidth(),
                state.email.orEmpty()
            )
        },
        contentWindowInsets = paddings
    ) { innerPadding ->
        DeleteAccountNavHost(
            navController = navController,
            state = state,
            context = context,
            onBack = onBack,
            onResendVerificationCode = onResendCodeNotReceived,
            onCodeChanged = onCodeChanged,
            onFinish = onFinish,
            onRetry = onRetry,
            onClose = onClose,
            innerPadding = innerPadding
        )
    }
}

@Composable
private fun DeleteAccountNavHost(
    navController: NavHostController,
    state: AccountSetupState,
    context: Context,
    onBack: () -> Unit,
    onResendVerificationCode: () -> Unit,
    onCodeChanged: (code: String) -> Unit,
    onFinish: () -> Unit,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    innerPadding: PaddingValues
) {
    // Padding from the Scaffold keeps inner screens clear of the banner top bar.
    NavHost(
        navController = navController,
        startDestination = DeleteAccountInitializerScreen,
        modifier = Modifier.padding(innerPadding),
        builder = {
            buildDeleteAccountNavGraph(
                state = state,
                context = context,
                onBack = onBack,
                onResendNotReceivingCode = onResendVerificationCode,
                onCodeChanged = onCodeChanged,
                onFinish = onFinish,
                onRetry = onRetry,
                onClose = onClose,
            )
        }
    )
}

private fun NavGraphBuilder.buildDeleteAccountNavGraph(
    state: AccountSetupState,
    context: Context,
    onBack: () -> Unit,
    onResendNotReceivingCode: () -> Unit,
    onCodeChanged: (code: String) -> Unit,
    onFinish: () -> Unit,
    onRetry: () -> Unit,
    onClose: () -> Unit,
) {
    // Arguments go by position: the flow's close callback fills InitializerScreenContent's onBack
    // and its restart callback fills onRetry.
    composable(DeleteAccountInitializerScreen) { backStackEntry ->
        InitializerScreenContent(state, context, onClose, onBack)
    }

    composable(DeleteAccountVerifyCodeScreen) { backStackEntry ->
        val emailArgument = backStackEntry.emailArgument
        // The !! throws if the argument is missing or null, which depends on the verify branch
        // having navigated here with a non-null email.
        EnterVerificationCodeScreen(
            title = stringResource(id = R.string.title_verify_your_identity),
            email = emailArgument.value!!,
            accountSetupState = state,
            onSubmitCodeClick = onCodeChanged,
            onNotReceivingCodeClick = onResendNotReceivingCode,
        )
    }

    // error and loading come from AccountSetupState companion extensions on the current state;
    // close and finish are passed on unchanged.
    composable(DeleteAccountConfirmationScreen) { backStackEntry ->
        DeleteAccountFinishScreen(
            state.error,
            state.loading,
            onClose,
            onFinish
        )
    }

    // Confirming and dismissing both call onRetry, which reaches NavigationLockViewModel.unlock,
    // so leaving this dialog by either path unlocks navigation.
    dialog(DeleteAccountFinishedDialog) { backStackEntry ->
        AlertDialog(
            title = stringResource(id = R.string.title_dialog_delete_account_finished),
            text = stringResource(id = R.string.description_dialog_delete_account_finished),
            confirmButtonText = stringResource(id = R.string.label_ok),
            onConfirm = onRetry,
            onDismissRequest = onRetry,
        )
    }
}

@Composable
private fun InitializerScreenContent(
    state: AccountSetupState,
    context: Context,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    // An Error state shows an error screen whose extra spec gets the close callback, received here
    // as onBack, and whose retry action restarts deletion; any state that is not an Error shows
    // the loading screen.
    when (state) {
        is AccountSetupState.Error -> {
            AdditionalErrorSpecScreen(
                throwable = state.error,
                additional = TooManyAttemptsErrorSpecProvider(context, onBack)
            ) {
                onRetry()
            }
        }

        else -> {
            LoadingScreen()
        }
    }
}
