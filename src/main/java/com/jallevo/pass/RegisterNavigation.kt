/*
 * Builds the account registration navigation graph, which is entered through AccountRegistration
 * with an optional request id. The graph's first composable resolves that request before
 * registration starts, then hands the outcome to RegisterViewModel. RegisterViewModel,
 * ResolveAccountRequestViewModel and NavigationLockViewModel are all scoped to the entry from
 * rememberParentEntry, so these composables share one instance of each. An inner NavHost shows the
 * screen that matches the current AccountSetupState. LaunchedEffects drive that inner navigation
 * from state changes: start, verification code, master password, recovery words, then an optional
 * biometric prompt.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.rememberNavController
import com.jallevo.EmailArgument
import com.jallevo.UserAccountBanner
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.emailArgument
import com.jallevo.navigation.Argument
import com.jallevo.navigation.DefaultOptionalArgument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.composable
import com.jallevo.navigation.navArg
import com.jallevo.navigation.navigate
import com.jallevo.navigation.navigation
import com.jallevo.navigation.requireNullabilityMatch
import com.jallevo.pass.AccountSetupState.Companion.email
import com.jallevo.pass.AccountSetupState.Companion.error
import com.jallevo.pass.AccountSetupState.Companion.loading
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Route names for the inner NavHost and the outer graph. RegistrationScreens is passed as the
 * first argument to navigation and is also the route of the graph's first composable.
 */
private const val StartRegistrationScreen = "start_registration_screen"
private const val RegistrationSetupMasterPasswordScreen = "registration_setup_password_screen"
private const val ViewRecoveryWordsScreen = "view_recovery_words_screen"
private const val PromptForBiometricAuthScreen = "prompt_for_biometric_auth_screen"
private const val RegistrationScreens = "registration_screens"
private const val DismissSingUpWarningDialog = "dismiss_sign_up_warning_dialog"
private const val TermsOfServicePage = "terms_of_use"
private const val NotReceivingVerificationCode = "not_receiving_verification_code_registration"

/**
 * Runs the nullability check against NavType.StringType when this top-level value is first
 * initialized, then builds a nullable "requestId" argument whose default is null.
 */
val RequestIdArgument: Argument.Optional<String?> = run {
    requireNullabilityMatch(String::class.java, true, NavType.StringType)
    DefaultOptionalArgument("requestId", NavType.StringType, null)
}

/**
 * Outer destination for the whole flow. The discard dialog uses its route to pop the entire
 * registration graph.
 */
val AccountRegistration = Destination(
    "registration_navigation",
    RequestIdArgument
)

/**
 * Destination in the inner NavHost that carries the email, which the verification code screen
 * reads back.
 */
private val RegistrationVerificationCodeScreen = Destination(
    "registration_verification_code_screen",
    EmailArgument
)

/**
 * Opens the registration graph and binds requestId to the argument. With the default, the argument
 * stays at its null default.
 */
fun NavController.startRegistrationFlow(requestId: String? = null) {
    navigate(AccountRegistration, null) {
        RequestIdArgument by requestId
    }
}

/**
 * Adds the registration graph to an outer graph. Pass the outer NavController here, because the
 * discard dialog and the sign-in link navigate on it.
 */
fun NavGraphBuilder.addRegisterScreens(navController: NavController) {
    navigation(
        RegistrationScreens,
        AccountRegistration
    ) {
        // The view models are requested with the parent entry as their owner. This lets them
        // outlive recomposition of this entry and be shared with the rest of the graph.
        composable(RegistrationScreens) { navBackStackEntry ->
            val parentEntry = navController.rememberParentEntry(navBackStackEntry)
            val requestId by parentEntry.navArg(RequestIdArgument)
            val resolveAccountRequestViewModel =
                koinViewModel<ResolveAccountRequestViewModel>(viewModelStoreOwner = parentEntry)
            // The request must resolve before any RegisterViewModel is created. The Loading and
            // Error branches block the registration UI until it does.
            when (val state = resolveAccountRequestViewModel.operationsStatus) {
                is State.Error -> {
                    // Retrying sends an empty string when there is no request id, the same
                    // fallback used for the first attempt in the None branch.
                    ErrorMessageScreen(
                        error = state.error,
                        onRetryClick = { resolveAccountRequestViewModel.resolveAccountRequest(requestId ?: "") }
                    )
                }

                is State.Loaded -> {
                    // RegisterViewModel is created only once the request is Loaded. Its
                    // currentState chooses the inner screen.
                    val registerViewModel = koinViewModel<RegisterViewModel>(viewModelStoreOwner = parentEntry)

                    val navigationLockViewModel =
                        koinViewModel<NavigationLockViewModel>(viewModelStoreOwner = parentEntry)

                    // Resume a pending account operation only when no registration is in progress
                    LaunchedEffect(registerViewModel) {
                        // The effect is keyed on the view model instance, so it runs once per
                        // instance rather than on every recomposition. A null resolved value means
                        // there is nothing to resume.
                        state.value?.let { accountOperation ->
                            if (registerViewModel.currentState == AccountSetupState.None) {
                                registerViewModel.resume(accountOperation)
                            }
                        }
                    }

                    // onRegistrationComplete resets the registration state and releases the
                    // navigation lock. onExitRegistration does not leave directly; it opens the
                    // confirmation dialog.
                    RegistrationScreens(
                        currentState = registerViewModel.currentState,
                        locked = navigationLockViewModel.locked,
                        onStartRegistration = registerViewModel::start,
                        onReset = registerViewModel::reset,
                        onVerifyCode = registerViewModel::checkValidationCode,
                        onFinish = registerViewModel::finish,
                        onResendCode = registerViewModel::resendCode,
                        onSignIn = { navController.navigateAndPopCurrentRoute("login_navigation") },
                        onRegistrationComplete = {
                            registerViewModel.reset()
                            navigationLockViewModel.unlock()
                        },
                        onExitRegistration = { navController.navigate(DismissSingUpWarningDialog) }
                    )
                }

                is State.Loading -> {
                    LoadingScreen()
                }

                is State.None -> {
                    // Starts resolution once, when nothing has been requested yet. Nothing is
                    // drawn until the status changes to Loading.
                    LaunchedEffect(Unit) {
                        resolveAccountRequestViewModel.resolveAccountRequest(requestId ?: "")
                    }
                }
            }
        }
        // Dismissing pops only the dialog. Confirming pops back through AccountRegistration
        // inclusively, which removes the whole registration graph from the outer back stack.
        dialog(DismissSingUpWarningDialog) {
            AlertDialog(
                title = stringResource(id = R.string.title_dialog_discard_sign_up),
                text = stringResource(id = R.string.description_dialog_discard_sign_up),
                confirmButtonText = stringResource(id = R.string.action_abort),
                dismissButtonText = stringResource(id = R.string.label_continue),
                onDismissRequest = navController::popBackStack,
                onConfirm = { navController.popBackStack(AccountRegistration.route, inclusive = true) },
            )
        }
    }
}

/**
 * Uses its own NavController, separate from the outer one. Inner routes such as the terms page and
 * the help page therefore never reach the outer back stack.
 */
@Composable
private fun RegistrationScreens(
    currentState: AccountSetupState,
    locked: Boolean,
    onStartRegistration: (String) -> Unit,
    onReset: () -> Unit,
    onVerifyCode: (String) -> Unit,
    onFinish: (String) -> Unit,
    onResendCode: () -> Unit,
    onSignIn: () -> Unit,
    onRegistrationComplete: () -> Unit,
    onExitRegistration: () -> Unit
) {
    val navController = rememberNavController()
    LockedNavigationContent(locked, {}) {
        // Keep the shown screen in sync with the registration state
        when (currentState) {
            // Each when branch has its own LaunchedEffect(Unit). The effect restarts only when the
            // state moves into a different branch, not between states of the same branch, such as
            // Verifying followed by VerifyFailed. Here, the route check keeps the start screen
            // from being replaced with a copy of itself.
            AccountSetupState.None,
            is AccountSetupState.Initializing,
            is AccountSetupState.InitializationFailed -> {
                LaunchedEffect(Unit) {
                    if (navController.currentDestination?.route != StartRegistrationScreen) {
                        navController.navigateAndPopCurrentRoute(StartRegistrationScreen)
                    }
                }
            }

            is AccountSetupState.ResendingCodeFailed,
            is AccountSetupState.ResendingCodeSuccess,
            is AccountSetupState.InitializationSuccess,
            is AccountSetupState.Verifying,
            is AccountSetupState.ResendingCode,
            is AccountSetupState.VerifyFailed -> {
                // Navigates to the code screen once on entering this group of states and passes
                // currentState.email as the route argument.
                LaunchedEffect(Unit) {
                    navController.navigateAndPopCurrentRoute(RegistrationVerificationCodeScreen) {
                        EmailArgument by currentState.email
                    }
                }
            }

            is AccountSetupState.VerifySuccess,
            is AccountSetupState.Finishing,
            is AccountSetupState.FinishFailed -> {
                // VerifySuccess, Finishing and FinishFailed all show the master password screen,
                // so a failed finish stays there and shows the error.
                LaunchedEffect(Unit) {
                    navController.navigateAndPopCurrentRoute(RegistrationSetupMasterPasswordScreen)
                }
            }

            is AccountSetupState.FinishSuccess -> {
                // After a successful finish, both the recovery words screen and the biometric
                // prompt are valid places to be. Navigation to recovery words is skipped if either
                // one is already showing.
                LaunchedEffect(Unit) {
                    val route = navController.currentDestination?.route
                    if (route != ViewRecoveryWordsScreen && route != PromptForBiometricAuthScreen) {
                        navController.navigateAndPopCurrentRoute(ViewRecoveryWordsScreen)
                    }
                }
            }
        }
        // StartRegistrationScreen is the start destination. imePadding keeps the content above the
        // on-screen keyboard.
        NavHost(
            navController,
            StartRegistrationScreen,
            Modifier.fillMaxSize().imePadding()
        ) {
            // The error and loading values come from the AccountSetupState companion helpers. For
            // example, InitializationFailed supplies an error for this screen to show.
            composable(StartRegistrationScreen) {
                StartRegistrationScreen(
                    currentState.error,
                    currentState.loading,
                    onStartRegistration,
                    { navController.navigate(TermsOfServicePage) },
                    onReset
                )
            }
            composable(TermsOfServicePage) {
                TermsOfServiceScreen({ navController.popBackStack() })
            }
            composable(RegistrationVerificationCodeScreen) { navBackStackEntry ->
                val email by navBackStackEntry.emailArgument
                // Precondition: the route must carry an email. requireNotNull throws
                // IllegalArgumentException if it is missing.
                requireNotNull(email)
                Scaffold(
                    topBar = {
                        UserAccountBanner(Modifier.fillMaxWidth(), currentState.email ?: "")
                    }
                ) { innerPadding ->
                    EnterVerificationCodeScreen(
                        Modifier.padding(innerPadding),
                        stringResource(id = R.string.title_verify_your_email),
                        email!!,
                        currentState,
                        onSubmitCodeClick = onVerifyCode,
                        onNotReceivingCodeClick = { navController.navigate(NotReceivingVerificationCode) }
                    )
                }
            }
            // Shows the email, error and loading flag for the master password step. onFinish
            // receives the entered value and onExitRegistration opens the discard dialog.
            composable(RegistrationSetupMasterPasswordScreen) {
                RegisterFinishScreen(
                    currentState.email ?: "",
                    currentState.error,
                    currentState.loading,
                    onExitRegistration,
                    onFinish,
                    onReset
                )
            }
            // Reuses the same parent-scoped DefaultAccountViewModel as the biometric prompt. Its
            // targetAccount decides where Continue leads.
            composable(ViewRecoveryWordsScreen) { navBackStackEntry ->
                val parentEntry = navController.rememberParentEntry(navBackStackEntry)
                val accountViewModel = koinViewModel<DefaultAccountViewModel>(viewModelStoreOwner = parentEntry)
                // Read during composition, so the Continue lambda captures whatever value is
                // current at the last recomposition.
                val targetAccount = accountViewModel.targetAccount.value
                Scaffold(
                    topBar = {
                        UserAccountBanner(Modifier.fillMaxWidth(), currentState.email ?: "")
                    }
                ) { innerPadding ->
                    val seed = (currentState as? AccountSetupState.FinishSuccess)?.seed
                    // Outside FinishSuccess there is no seed, and the scaffold body stays empty.
                    if (seed != null) {
                        RecoveryWordsScreen(
                            seed.toList(),
                            Modifier.padding(innerPadding),
                            stringResource(id = R.string.label_continue),
                            {
                                // A known target account leads to the biometric prompt, which
                                // replaces this screen. Without one, registration completes here.
                                if (targetAccount != null) {
                                    navController.navigateAndPopCurrentRoute(PromptForBiometricAuthScreen)
                                } else {
                                    onRegistrationComplete()
                                }
                            }
                        )
                    }
                }
            }
            composable(PromptForBiometricAuthScreen) { navBackStackEntry ->
                val parentEntry = navController.rememberParentEntry(navBackStackEntry)
                val accountViewModel = koinViewModel<DefaultAccountViewModel>(viewModelStoreOwner = parentEntry)
                // Read once for this entry
                val seed = remember { (currentState as? AccountSetupState.FinishSuccess)?.seed }
                val currentAccount = accountViewModel.targetAccount
                // Completes at once, skipping the prompt, when the seed is missing or the account
                // is not Loaded. Keying on both values re-checks whenever either one changes.
                LaunchedEffect(seed, currentAccount) {
                    if (seed == null || currentAccount !is State.Loaded) {
                        onRegistrationComplete()
                    }
                }
                // Scoped to this entry rather than the parent, so it is cleared when the prompt
                // leaves the back stack. It receives currentAccount.value even before the account
                // is Loaded.
                val biometricAuthViewModel = koinViewModel<PCloudPassBiometricAuthViewModel>(
                    viewModelStoreOwner = navBackStackEntry
                ) { parametersOf(currentAccount.value) }
                Scaffold(
                    topBar = {
                        UserAccountBanner(Modifier.fillMaxWidth(), currentState.email ?: "")
                    }
                ) { innerPadding ->
                    InitialBiometricSetupScreen(
                        Modifier.padding(innerPadding),
                        stringResource(id = R.string.biometric_unlock_label),
                        stringResource(id = R.string.biometric_unlock_description_prompt_setup),
                        stringResource(id = R.string.action_dismiss),
                        seed,
                        biometricAuthViewModel,
                        onRegistrationComplete
                    )
                }
            }
            // Help page for a missing code. Resending also pops back to the verification code
            // screen, and the sign-in tip leaves through the outer NavController.
            composable(NotReceivingVerificationCode) {
                NotReceivingCodeScreen(
                    Modifier,
                    { navController.popBackStack() }
                ) {
                    item {
                        // Order matters: the resend request goes out first, and then the help page
                        // is closed.
                        ResendTip({
                            onResendCode()
                            navController.popBackStack()
                        })
                    }
                    item { Spacer(Modifier.height(16.dp)) }
                    item { SignInTip(onSignIn) }
                    item { Spacer(Modifier.height(16.dp)) }
                }
            }
        }
    }
}
