/*
 * Builds the account reset flow: a confirmation dialog, a flow screen that runs its own inner
 * navigation driven by AccountSetupState, and a help screen for codes that do not arrive. The
 * outer graph entries all get their ResetAccountViewModel from the parent ResetAccount back stack
 * entry, so the dialog's start call and the flow screen share one state. Inside
 * ResetAccountScreens, entering each group of states launches a navigation that replaces the
 * current inner route, so the inner back stack holds a single screen. Callers enter through
 * startResetAccountFlow, which supplies the email that the dialog and the inner verification route
 * read.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import com.jallevo.EmailArgument
import com.jallevo.UserAccountBanner
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.emailArgument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.composable
import com.jallevo.navigation.navigate
import com.jallevo.navigation.navigation
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.horizontal
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.rememberParentEntry
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Renders the reset steps for one AccountSetupState. The state picks an inner route, and the
 * callbacks are passed straight to the screens that raise them.
 */
@Composable
private fun ResetAccountScreens(
    state: AccountSetupState,
    isPartialResetFlows: Boolean,
    onVerifyEmailAddressClick: (email: String) -> Unit,
    onResendClick: (code: String) -> Unit,
    onNotResendingVerificationCodeClick: () -> Unit,
    onResetPCloudPasswordClick: (masterPassword: String) -> Unit,
    onNotReceivingVerificationCodeClick: () -> Unit,
    onResetCompleteClick: () -> Unit
) {
    val context = LocalContext.current
    // This inner controller is separate from the outer graph's controller, so moves between reset
    // steps never touch the outer back stack.
    val navController = rememberNavController()
    LockedNavigationContent(
        locked = isPartialResetFlows,
        content = {}
    ) {
        // The banner shows the state's email, or an empty string while the state has none.
        Scaffold(
            topBar = {
                UserAccountBanner(
                    Modifier.statusBarsPadding(),
                    with(AccountSetupState) { state.email } ?: ""
                )
            },
            contentWindowInsets = WindowInsets.horizontal()
        ) { scaffoldPaddingValues ->
            // Move to the screen that matches the current setup state.
            when (state) {
                AccountSetupState.None -> {
                    // Do nothing.
                }

                is AccountSetupState.Initializing,
                is AccountSetupState.InitializationFailed -> {
                    // The effect is keyed on Unit, so it runs once when this branch enters
                    // composition, not again when the state moves to another state in the same
                    // branch. The route check skips the move when the inner host is already on its
                    // start destination.
                    LaunchedEffect(Unit) {
                        if (navController.currentDestination?.route != ResetInitializationScreen) {
                            navController.navigateAndPopCurrentRoute(ResetInitializationScreen)
                        }
                    }
                }

                is AccountSetupState.InitializationSuccess,
                is AccountSetupState.Verifying,
                is AccountSetupState.ResendingCode,
                is AccountSetupState.VerifyFailed,
                is AccountSetupState.ResendingCodeFailed,
                is AccountSetupState.ResendingCodeSuccess -> {
                    // The email is read once, when the effect launches, and is stored as the
                    // argument of the verification route.
                    LaunchedEffect(Unit) {
                        navController.navigateAndPopCurrentRoute(ResetEnterVerificationCode) {
                            EmailArgument by with(AccountSetupState) { state.email }
                        }
                    }
                }

                is AccountSetupState.VerifySuccess,
                is AccountSetupState.Finishing,
                is AccountSetupState.FinishFailed -> {
                    LaunchedEffect(Unit) {
                        navController.navigateAndPopCurrentRoute(ResetMasterPasswordScreen)
                    }
                }

                is AccountSetupState.FinishSuccess -> {
                    LaunchedEffect(Unit) {
                        navController.navigateAndPopCurrentRoute(NewRecoveryWordsScreen)
                    }
                }
            }
            // Scaffold padding comes first, then the navigation bar and keyboard insets, so
            // content stays above the on-screen keyboard.
            val modifier = Modifier.padding(scaffoldPaddingValues)
                .navigationBarsPadding()
                .imePadding()
            // ResetInitializationScreen is the start destination. It stays showing until one of
            // the effects above navigates away, including in the None state, where nothing
            // navigates.
            NavHost(
                navController,
                ResetInitializationScreen, modifier = modifier
            ) {
                composable(ResetInitializationScreen) {
                    // An Error state shows the error screen with the extra too-many-attempts spec.
                    // Retry calls onVerifyEmailAddressClick again with the state's email. Any
                    // other state shows a loading spinner.
                    if (state is AccountSetupState.Error) {
                        AdditionalErrorSpecScreen(
                            throwable = state.error,
                            additional = TooManyAttemptsErrorSpecProvider(context, onResetCompleteClick),
                            onRetryAction = {
                                val email = with(AccountSetupState) { state.email }
                                onVerifyEmailAddressClick(email!!)
                            }
                        )
                    } else {
                        LoadingScreen()
                    }
                }
                composable(ResetEnterVerificationCode) {
                    // The email comes from the route argument set by the effect for the
                    // verification states, not from the current state.
                    val email by it.emailArgument
                    requireNotNull(email)
                    EnterVerificationCodeScreen(
                        title = stringResource(R.string.title_verify_your_identity),
                        email = email!!,
                        accountSetupState = state,
                        onSubmitCodeClick = onResendClick,
                        onNotReceivingCodeClick = onNotResendingVerificationCodeClick
                    )
                }
                // The error and loading values are read inside the AccountSetupState scope, the
                // same scope used above to read the email.
                composable(ResetMasterPasswordScreen) {
                    with(AccountSetupState) {
                        ResetAccountFinishScreen(
                            state.error,
                            state.loading,
                            onResetPCloudPasswordClick,
                            onResetCompleteClick
                        )
                    }
                }
                composable(NewRecoveryWordsScreen) {
                    // The seed exists only in FinishSuccess. In any other state this route draws
                    // nothing.
                    val seed = (state as? AccountSetupState.FinishSuccess)?.seed
                    if (seed != null) {
                        val snackbarHostState = remember { SnackbarHostState() }
                        val coroutineScope = rememberCoroutineScope()
                        Scaffold(
                            contentWindowInsets = WindowInsets.horizontal(),
                            snackbarHost = { SnackbarHost(snackbarHostState) }
                        ) { scaffoldPaddingValues ->
                            RecoveryWordsScreen(
                                recoveryWords = seed.toList(),
                                modifier = Modifier.padding(scaffoldPaddingValues),
                                password = stringResource(R.string.label_continue),
                                onBackClick = onNotReceivingVerificationCodeClick,
                            )
                            // The key is the remembered host state, so the snackbar is shown once
                            // when this route is first composed, not on every recomposition.
                            LaunchedEffect(snackbarHostState) {
                                coroutineScope.launch {
                                    val message = context.getString(R.string.label_snackbar_reset_pcloud_pass)
                                    snackbarHostState.showSnackbar(message)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Adds a nested graph under the ResetAccount route that starts at the disclaimer dialog. The
 * disclaimer title and description come from the caller, so different entry points can reuse the
 * same flow.
 */
fun NavGraphBuilder.addResetAccountFlowNavigation(
    navController: NavController,
    disclaimerTitle: @Composable () -> String,
    disclaimerDescription: @Composable () -> String,
    onResetCompleteClick: (() -> Unit)? = null
) {
    navigation(
        ResetAccountDisclaimerDialog,
        ResetAccount,
    ) {
        dialog(
            route = ResetAccountDisclaimerDialog
        ) { navBackStackEntry ->
            val email by navController.rememberParentEntry(navBackStackEntry).emailArgument
            requireNotNull(email)
            val viewModel: ResetAccountViewModel =
                koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(navBackStackEntry))
            // Confirm starts the reset with the email, then replaces the dialog with the flow
            // screen, so Back from the flow does not reopen the dialog. Dismiss just pops the
            // dialog.
            AlertDialog(
                title = disclaimerTitle(),
                text = disclaimerDescription(),
                dismissButtonText = stringResource(R.string.action_cancel),
                onDismissRequest = navController::popBackStack,
                confirmButtonText = stringResource(R.string.action_reset),
                onConfirm = {
                    viewModel.start(email!!)
                    navController.navigateAndPopCurrentRoute(ResetAccountFlow)
                },
            )
        }

        composable(
            route = ResetAccountFlow,
        ) { navBackStackEntry ->
            val parentEntry = navController.rememberParentEntry(navBackStackEntry)
            // Both view models are scoped to the parent entry. The flow screen therefore sees the
            // state the dialog started, and the help screen below reaches the same instance.
            val viewModel: ResetAccountViewModel = koinViewModel(viewModelStoreOwner = parentEntry)
            val navigationLockViewModel: NavigationLockViewModel = koinViewModel(viewModelStoreOwner = parentEntry)
            // onResendClick submits the entered code through checkValidationCode.
            // onResetCompleteClick pops this flow screen off the outer stack.
            ResetAccountScreens(
                state = viewModel.currentState,
                isPartialResetFlows = navigationLockViewModel.locked,
                onVerifyEmailAddressClick = viewModel::start,
                onResendClick = viewModel::checkValidationCode,
                onNotResendingVerificationCodeClick = {
                    navController.navigate(NotReceivingVerificationCode)
                },
                onResetPCloudPasswordClick = viewModel::finish,
                onNotReceivingVerificationCodeClick = {
                    navigationLockViewModel.unlock()
                    onResetCompleteClick?.invoke()
                },
                onResetCompleteClick = navController::popBackStack
            )
        }

        // The help screen is an outer destination stacked on top of the flow. The resend tip asks
        // the shared view model for a new code and pops back to the flow.
        composable(NotReceivingVerificationCode) { navBackStackEntry ->
            val viewModel: ResetAccountViewModel =
                koinViewModel(viewModelStoreOwner = navController.rememberParentEntry(navBackStackEntry))
            NotReceivingCodeScreen(
                onDismiss = { navController.popBackStack() }
            ) {
                item {
                    ResendTip {
                        viewModel.resendCode()
                        navController.popBackStack()
                    }
                }
                item {}
                item {}
            }
        }
    }
}

/**
 * Uses the forgot-password strings for the disclaimer. The rest of the flow is unchanged.
 */
fun NavGraphBuilder.addResetAccountWithForgotPasswordNavigation(
    navController: NavController,
    onResetCompleteClick: (() -> Unit)? = null
) {
    addResetAccountFlowNavigation(
        navController = navController,
        disclaimerTitle = { stringResource(R.string.title_dialog_reset_pcloud_pass_forgot_password) },
        disclaimerDescription = { stringResource(R.string.description_dialog_reset_pcloud_pass_forgot_password) },
        onResetCompleteClick = onResetCompleteClick
    )
}

/**
 * Navigates to the nested graph's route with the email argument, which lands on the disclaimer
 * dialog, the graph's start destination.
 */
fun NavController.startResetAccountFlow(email: String) {
    navigate(ResetAccount, null) {
        EmailArgument by email
    }
}

/**
 * Public route of the nested graph. Its back stack entry is the parent whose email argument and
 * view models the whole flow shares.
 */
val ResetAccount: Destination = Destination("reset_account", EmailArgument)

/**
 * Inner route that carries the email, so the verification screen can read it from its own entry.
 */
private val ResetEnterVerificationCode = Destination("reset_enter_verification_code", EmailArgument)
/**
 * The routes from here down are plain strings without arguments. The dialog, flow and help routes
 * belong to the outer graph, and the rest belong to the inner NavHost.
 */
private const val ResetAccountDisclaimerDialog = "reset_account_disclaimer_dialog"
private const val ResetAccountFlow = "reset_account_flow"
private const val ResetMasterPasswordScreen = "reset_master_password_screen"
private const val ResetInitializationScreen = "reset_initialization_screen"
private const val NotReceivingVerificationCode = "not_receiving_verification_code_reset_account"
private const val NewRecoveryWordsScreen = "new_recovery_words_screen_reset"
