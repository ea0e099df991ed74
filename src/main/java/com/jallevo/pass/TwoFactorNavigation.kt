/*
 * Runs a two-factor authentication setup flow as one outer navigation destination that hosts its
 * own inner NavHost of four screens. A TwoFactorSetupViewModel scoped to the outer back stack
 * entry holds the setup state, and the screens move it forward through startSetup and finishSetup.
 * FlowNavigationController maps each state to an inner route and navigates there. System back and
 * the top bar's navigation click both go through handleOnBackRequest, which either reports closing
 * through onCloseFlow or pops one inner screen.
 */
package com.jallevo.pass

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallevo.compose.adaptive.isCompactHeight
import com.jallevo.compose.adaptive.isCompactWidth
import com.jallevo.pass.TwoFactorSetupState.Companion.secret
import com.jallevo.pass.ui.twofactor.R
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State
import org.koin.androidx.compose.koinViewModel

/**
 * Route of the outer destination, registered by addTwoFactorSetupScreen and opened by
 * navigateToTwoFactorSetupNavigation.
 */
const val TwoFactorSetupNavigation = "two_factor_setup_navigation"

/**
 * Inner routes; handleOnBackRequest reacts only to these four and ignores any other route.
 */
private const val RequestMasterPasswordScreen = "two_factor_setup_start_screen"
private const val AuthenticatorSetupScreen = "two_factor_setup_secret_screen"
private const val EnterAuthenticatorCodeScreen = "two_factor_setup_finish_screen"
private const val SetupCompleteScreen = "two_factor_setup_codes_screen"

// Keeps the shown screen in sync with the current setup state.
@Composable
private fun FlowNavigationController(
    navController: NavController,
    currentState: TwoFactorSetupState,
) {
    // This when has no else branch, so every TwoFactorSetupState case must be mapped here for it
    // to compile. For example, Finishing and FinishFailed both target the code entry screen.
    val targetScreen = when (currentState) {
        TwoFactorSetupState.None,
        TwoFactorSetupState.Starting,
        is TwoFactorSetupState.StartFailed,
        -> {
            RequestMasterPasswordScreen
        }

        is TwoFactorSetupState.Started -> {
            AuthenticatorSetupScreen
        }

        is TwoFactorSetupState.Finishing,
        is TwoFactorSetupState.FinishFailed,
        ->  {
            EnterAuthenticatorCodeScreen
        }

        is TwoFactorSetupState.Complete -> {
            SetupCompleteScreen
        }
    }

    // Keyed on the route rather than the state, so a move from FinishFailed to Finishing does not
    // navigate again. While the state stays Started, the user can go ahead to the code screen
    // through onContinueClick without being pulled back. Navigating clears the whole inner back
    // stack.
    LaunchedEffect(targetScreen) {
        val currentDest = navController.currentDestination
        if(targetScreen != currentDest?.route) {
            navController.navigate(targetScreen) {
                popUpTo(0) {
                    inclusive = true
                }
            }
        }
    }
}

/**
 * onCloseFlow receives false only when the user leaves from the secret screen.
 */
fun NavGraphBuilder.addTwoFactorSetupScreen(
    onCloseFlow: (userConfirmed: Boolean) -> Unit,
) {
    composable(TwoFactorSetupNavigation) { navBackStackEntry ->
        val navController = rememberNavController()
        // Scoped to the outer back stack entry, so the same model and state are shared by all
        // inner screens across inner navigation.
        val model = koinViewModel<TwoFactorSetupViewModel>(viewModelStoreOwner = navBackStackEntry)

        BackHandler {
            navController.handleOnBackRequest(onCloseFlow)
        }

        DefaultTopBarScaffold(
            title = stringResource(R.string.label_two_factor_authentication),
            onNavigationClick = {
                navController.handleOnBackRequest(onCloseFlow)
            },
        ) { contentPadding ->
            NavHost(
                modifier = Modifier
                    .padding(contentPadding),
                navController = navController,
                startDestination = RequestMasterPasswordScreen,
            ) {
                composable(RequestMasterPasswordScreen) {
                    // This screen can still be composed with Started just before the effect
                    // navigates away, which resolvePasswordState maps to Loaded.
                    val masterPasswordState = resolvePasswordState(model.currentState)
                    TwoFactorStartScreen(
                        modifier = Modifier.fillMaxWidth(),
                        passwordScreenState = masterPasswordState,
                        onInitialize = { password ->
                            val currentState = model.currentState
                            if (currentState is TwoFactorSetupState.None || currentState is TwoFactorSetupState.StartFailed) {
                                // Only None or StartFailed may start setup, so taps while Starting
                                // or after Started are ignored.
                                model.startSetup(password)
                            }
                        },
                        onDismissRequest = { onCloseFlow(true) },
                    )
                }

                composable(AuthenticatorSetupScreen) {
                    val compactWidth = isCompactWidth()
                    val compactHeight = isCompactHeight()
                    // Throws if this screen is composed before the state carries a secret.
                    val secret =
                        model.currentState.secret ?: error("Two-Factor setup has not been started.")
                    TwoFactorOverviewSecretScreen(
                        isLarge = !compactWidth,
                        hasAuthenticator = compactHeight,
                        code = secret,
                        onContinueClick = { navController.navigate(EnterAuthenticatorCodeScreen) },
                    )
                }

                composable(EnterAuthenticatorCodeScreen) {
                    // True only on a compact width with a non-compact height.
                    val fillWidth = isCompactWidth() && !isCompactHeight()
                    TwoFactorFinishScreen(
                        compact = fillWidth,
                        twoFactorState = model.currentState,
                        onContinueClick = { verificationCode ->
                            val currentState = model.currentState
                            if (currentState is TwoFactorSetupState.Started || currentState is TwoFactorSetupState.FinishFailed) {
                                // Only Started or FinishFailed may submit a code, so a repeat
                                // submit while Finishing is ignored.
                                model.finishSetup(verificationCode)
                            }
                        },
                        onDismissRequest = { onCloseFlow(true) },
                    )
                }

                composable(SetupCompleteScreen) {
                    val compactWidth = isCompactWidth()
                    val compactHeight = isCompactHeight()
                    // Throws if the state is not Complete; the effect targets this route only for
                    // Complete.
                    val complete = model.currentState as TwoFactorSetupState.Complete
                    TwoFactorSetupBackupCodesScreen(
                        isLoading = false,
                        showIcon = !compactHeight,
                        codes = complete.backupCodes,
                        onDoneClick = { onCloseFlow(true) },
                    )
                }
            }
        }

        FlowNavigationController(navController, model.currentState)
    }
}

/**
 * The password screen and backup-codes screen close with true, and the secret screen closes with
 * false. The code screen pops one step, which returns to the secret screen when it was reached
 * through onContinueClick. A null or unknown route does nothing.
 */
private fun NavHostController.handleOnBackRequest(
    onCloseFlow: (userConfirmed: Boolean) -> Unit,
) {
    when (this.currentDestination?.route) {
        RequestMasterPasswordScreen -> {
            onCloseFlow(true)
        }

        AuthenticatorSetupScreen -> {
            onCloseFlow(false)
        }

        EnterAuthenticatorCodeScreen -> {
            this.popBackStack()
        }

        SetupCompleteScreen -> {
            onCloseFlow(true)
        }
    }
}

/**
 * Opens the setup flow from an outer controller.
 */
fun NavController.navigateToTwoFactorSetupNavigation() {
    navigate(TwoFactorSetupNavigation)
}

@Composable
private fun resolvePasswordState(
    flowState: TwoFactorSetupState
): State<Unit> {
    // Rebuilt only when the flow state changes. Any state from Finishing onward throws, since this
    // mapping serves only the password screen.
    return remember(flowState) {
        when (flowState) {
            TwoFactorSetupState.None -> State.None()
            TwoFactorSetupState.Starting -> State.Loading()
            is TwoFactorSetupState.StartFailed -> State.Error(flowState.reason)
            is TwoFactorSetupState.Started -> State.Loaded(Unit)
            else -> throw IllegalStateException()
        }
    }
}
