/*
 * Runs the multi-step login flow as an inner navigation host whose shown screen follows
 * LoginViewModel's state. addLoginFlowNavigation registers one outer destination, and LoginScreens
 * scopes a LoginViewModel and a NavigationLockViewModel to it, builds the inner graph with
 * buildLoginNavGraph and wraps it in LockedNavigationContent. On each state change,
 * LoginScreensNavigator maps the state to a route through getTargetNavRoute and navigates when the
 * current destination does not match. Screens pass user actions to view model methods, some only
 * while the state allows them, and reaching SignedIn unlocks the lock view model.
 */
package com.jallevo.pass.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import com.jallevo.pass.FeedbackCategory
import com.jallevo.pass.LockedNavigationContent
import com.jallevo.pass.NavigationLockViewModel
import com.jallevo.pass.addSendFeedbackScreen
import com.jallevo.pass.accounts.AccountOperation
import com.jallevo.pass.navigateToSendFeedbackScreen
import com.jallevo.pass.login.LoginState.Companion.accountEntry
import com.jallevo.pass.login.LoginState.Companion.email
import com.jallevo.pass.login.LoginState.Companion.error
import com.jallevo.pass.login.LoginState.Companion.loading
import com.jallevo.utils.isChild
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.splitByBlank
import org.koin.androidx.compose.koinViewModel

/**
 * Outer route, used both to register the flow and by startLoginFlow to open it.
 */
const val LoginNavigation = "login_navigation"

/**
 * Inner routes; getTargetNavRoute and the navigator compare them against destination routes, so
 * each string must stay distinct.
 */
private const val EnterEmailScreen = "start_login_screen"
private const val LoginComplete = "login_finished"
private const val LoginSetNewMasterPassword = "login_set_new_master_password"
private const val LoginWithRecoveryWordsScreen = "login_with_recovery_words_screen"
private const val PasswordLoginScreen = "finish_login_screen"
private const val RestrictedStateScreen = "restricted_state_screen"
/**
 * Route of a nested graph rather than a screen: targeting it opens TwoFactorAuthenticationScreen,
 * its start destination.
 */
private const val TwoFactorAuthentication = "two_factor_authentication"
private const val TwoFactorAuthenticationScreen = "two_factor_authentication_screen"
private const val TwoFactorRecoveryCodeScreen = "two_factor_recovery_code_screen"

@Composable
private fun LoginScreens(
    backStackEntry: NavBackStackEntry,
    onMasterKeysNotSet: (AccountOperation) -> Unit,
    onNoRecoveryWordsClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // A separate controller for the inner NavHost, independent of the controller that owns the
    // outer LoginNavigation destination.
    val navController = rememberNavController()
    // Scoped to the outer back-stack entry, so one view model and its state are shared by every
    // inner screen for as long as that entry lives.
    val model = koinViewModel<LoginViewModel>(viewModelStoreOwner = backStackEntry)
    val navigationLockViewModel = koinViewModel<NavigationLockViewModel>(viewModelStoreOwner = backStackEntry)
    val state = model.currentState

    LoginScreensNavigator(navController, state)

    // Keyed on state, so this reruns on every state change; only SignedIn acts, and other states
    // leave the lock as it is.
    LaunchedEffect(state) {
        if (state is LoginState.SignedIn) {
            navigationLockViewModel.unlock()
        }
    }

    LockedNavigationContent(navigationLockViewModel.locked) {
        NavHost(
            navController = navController,
            startDestination = EnterEmailScreen
        ) {
            buildLoginNavGraph(
                model,
                onMasterKeysNotSet,
                navController,
                onDismiss,
                onNoRecoveryWordsClick,
                this,
            )
        }
    }
}

// Keeps the displayed screen in sync with the current login state.
@Composable
private fun LoginScreensNavigator(
    navController: NavController,
    state: LoginState
) {
    LaunchedEffect(state) {
        // The !! throws if the inner graph has no current destination yet when a state change
        // arrives.
        val currentNavDestination = navController.currentDestination!!
        val targetRoute = getTargetNavRoute(state)

        // Screens inside the nested two-factor graph never have the route TwoFactorAuthentication,
        // so equality alone would renavigate on every two-factor state such as
        // VerifyingTwoFactorCode; isChild is the extra test for that case.
        if (currentNavDestination.route != targetRoute && !currentNavDestination.isChild(
                targetRoute
            )
        ) {
            navController.navigateAndPopCurrentRoute(targetRoute)
        }
    }
}

fun NavGraphBuilder.addLoginFlowNavigation(
    onNoRecoveryWordsClick: (String) -> Unit,
    onMasterKeysNotSet: (AccountOperation) -> Unit,
    onDismiss: () -> Unit,
) {
    // The back-stack entry is passed on so the view models in LoginScreens are scoped to this
    // destination.
    composable(LoginNavigation) { entry ->
        LoginScreens(entry, onMasterKeysNotSet, onNoRecoveryWordsClick, onDismiss)
    }
}

private fun buildLoginNavGraph(
    model: LoginViewModel,
    onMasterKeysNotSet: (AccountOperation) -> Unit,
    navController: NavController,
    onDismiss: () -> Unit,
    onNoRecoveryWordsClick: (String) -> Unit,
    navGraphBuilder: NavGraphBuilder
) {
    with(navGraphBuilder) {
        composable(EnterEmailScreen) {
            val error = model.currentState.error
            val isLoading = model.currentState.loading
            LoginEmailScreen(
                error = error,
                isLoading = isLoading,
                onBackClick = model::reset,
                onSubmitEmailClick = { model.startLogin(it) },
                onMasterKeysNotSet = onMasterKeysNotSet,
            )
        }

        // Groups the code screen, the recovery-code screen and the feedback screen under one
        // route, so any two-factor state accepts all three as current.
        navigation(
            startDestination = TwoFactorAuthenticationScreen,
            route = TwoFactorAuthentication
        ) {
            composable(TwoFactorAuthenticationScreen) {
                TwoFactorCodeLoginScreen(
                    loginState = model.currentState,
                    onSubmitTwoFactorCode = { code: String, trustDevice: Boolean ->
                        verifyTwoFactorCode(model, code, trustDevice)
                    },
                    onUseBackupCode = { navController.navigateToTwoFactorRecoveryCodeScreen() },
                    onBackPressed = onDismiss,
                )
            }

            composable(TwoFactorRecoveryCodeScreen) {
                TwoFactorRecoveryLoginScreen(
                    state = model.currentState,
                    onSubmitTwoFactorRecoveryCode = model::verifyTwoFactorWithRecoveryCode,
                    onContactSupport = {
                        navController.sendTwoFactorFeedback(model = model)
                    },
                    onBackPressed = onDismiss
                )
            }

            // Registered inside the nested graph, so it stays under TwoFactorAuthentication while
            // the state is in the two-factor group.
            addSendFeedbackScreen(navController)
        }

        composable(PasswordLoginScreen) {
            LoginPasswordScreen(
                loginState = model.currentState,
                onSignInWithPassword = model::signInWithPassword,
                onForgottenPasswordClick = {
                    navController.navigateToRecoveryWordsScreen()
                },
                onBackPressed = onDismiss
            )
        }

        composable(RestrictedStateScreen) {
            RestrictedAccessLoginScreen(
                loginState = model.currentState,
                onLiftRestriction = {
                    if (model.currentState is LoginState.AccessRestricted ||
                        model.currentState is LoginState.LiftingAccessRestrictionFailed
                    ) {
                        model.liftAccessRestrictions()
                    }
                }
            )
        }

        composable(LoginWithRecoveryWordsScreen) {
            LoginWithRecoveryWordsScreen(
                loginState = model.currentState,
                onRecoveryWordsSubmit = { model.signInWithRecoveryWords(recoveryWords = it.splitByBlank()) },
                onNoRecoveryWordsClick = onNoRecoveryWordsClick
            )
        }

        composable(LoginSetNewMasterPassword) {
            ChangePasswordAfterRecoveryLoginScreen(
                loginState = model.currentState,
                onSetMasterPassword = model::setupMasterPassword
            )
        }

        composable(LoginComplete) {
            // accountEntry may be null, and in that case nothing is drawn.
            val account = model.currentState.accountEntry
            if (account != null) {
                SignedInScreen(account)
            }
        }
    }
}

/**
 * The when is used as a value, so it must cover every LoginState case, and a new case needs a
 * branch here. For example, Initialized maps to the password screen, while None, Initializing and
 * InitializationFailed all stay on the email screen.
 */
private fun getTargetNavRoute(loginState: LoginState): String {
    return when (loginState) {
        LoginState.None -> EnterEmailScreen
        is LoginState.Initializing,
        is LoginState.InitializationFailed -> EnterEmailScreen

        is LoginState.TwoFactorAuthenticationRequired,
        is LoginState.VerifyingTwoFactorCode,
        is LoginState.TwoFactorVerificationFailed -> TwoFactorAuthentication

        is LoginState.Initialized,
        is LoginState.SigningInWithPassword,
        is LoginState.PasswordSignInFailed -> PasswordLoginScreen

        is LoginState.SigningInWithRecoveryWords,
        is LoginState.RecoveryWordsSignInFailed -> LoginWithRecoveryWordsScreen

        is LoginState.SetUpMasterPassword,
        is LoginState.SettingMasterPassword,
        is LoginState.SettingMasterPasswordFailed -> LoginSetNewMasterPassword

        is LoginState.AccessRestricted,
        is LoginState.LiftingAccessRestriction,
        is LoginState.LiftingAccessRestrictionFailed -> RestrictedStateScreen

        is LoginState.SignedIn -> LoginComplete
    }
}

/**
 * Way in from outside the flow; the destination then builds its own inner host.
 */
fun NavController.startLoginFlow() {
    navigate(LoginNavigation)
}

private fun verifyTwoFactorCode(model: LoginViewModel, code: String, trustDevice: Boolean) {
    // Submits only from TwoFactorAuthenticationRequired or TwoFactorVerificationFailed, so a
    // second submit during VerifyingTwoFactorCode does nothing.
    when (model.currentState) {
        is LoginState.TwoFactorAuthenticationRequired,
        is LoginState.TwoFactorVerificationFailed -> {
            model.verifyTwoFactorWithCode(code, trustDevice)
        }
        else -> {}
    }
}

private fun NavController.navigateToTwoFactorRecoveryCodeScreen() {
    this.navigate(TwoFactorRecoveryCodeScreen)
}

private fun NavController.navigateToRecoveryWordsScreen() {
    this.navigate(LoginWithRecoveryWordsScreen)
}

private fun NavController.sendTwoFactorFeedback(model: LoginViewModel) {
    // The !! throws if the current state carries no email; the feedback screen is given this email
    // and the TwoFactor category.
    val email = model.currentState.email!!
    navigateToSendFeedbackScreen(email, FeedbackCategory.TwoFactor)
}
