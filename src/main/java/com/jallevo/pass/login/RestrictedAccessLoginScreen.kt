/*
 * Runs a small navigation graph for an account whose access is restricted. It starts on the
 * restricted-account screens and can go on to upgrade payment screens. Both paths end on a
 * lift-restriction screen, which reacts to the LoginState passed in. In the AccessRestricted state
 * it asks once to lift the restriction, shows progress or a retry error while that runs, and pops
 * back in any other state.
 */
package com.jallevo.pass.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jallevo.compose.ErrorStateSpec.Companion.withActionOrIgnore
import com.jallevo.pass.addRestrictedAccountScreens
import com.jallevo.pass.login.LoginState.Companion.accountEntry
import com.jallevo.pass.ui.account.R
import com.jallevo.payments.PaymentScreens
import com.jallevo.payments.navigateToUpgradeAccountScreen
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.navigateAndPopCurrentRoute

@Composable
internal fun RestrictedAccessLoginScreen(
    loginState: LoginState,
    onLiftRestriction: () -> Unit
) {
    // The graph needs the account entry for its screens, so only a loading screen is shown until
    // the state carries one.
    val accountEntry = loginState.accountEntry
    if (accountEntry == null) {
        LoadingScreen()
        return
    }

    val navController = rememberNavController()
    // This start route literal must match the popUpTo target below, or the payment path would not
    // clear the limited state screen.
    NavHost(navController = navController, startDestination = "limited_state_screen") {
        addRestrictedAccountScreens(
            navController = navController,
            accountEntry = accountEntry,
            onGetPremiumClick = navController::navigateToUpgradeAccountScreen,
            onActiveDeviceChanged = {
                navController.navigateAndPopCurrentRoute(LiftRestrictedStateScreen)
            }
        )

        with(PaymentScreens) {
            addPaymentsNavigationGraph(
                navController = navController,
                accountEntry = accountEntry,
                onPaymentCompleted = {
                    // Replace the limited state screen with the restriction lifting screen.
                    navController.navigate(LiftRestrictedStateScreen) {
                        // Setting inclusive also removes the limited state screen itself, so back
                        // navigation from the lift screen skips it and the payment screens above
                        // it.
                        popUpTo("limited_state_screen") {
                            inclusive = true
                        }
                    }
                }
            )
        }

        composable(route = LiftRestrictedStateScreen) {
            // Both SignedIn and LiftingAccessRestriction show a bare spinner here; only the
            // failure state offers a retry.
            when (loginState) {
                is LoginState.SignedIn,
                is LoginState.LiftingAccessRestriction -> LoadingScreen(message = null)

                is LoginState.LiftingAccessRestrictionFailed -> {
                    val retryText = stringResource(id = R.string.action_retry)
                    ErrorMessageScreen(throwable = loginState.error) { spec ->
                        spec.withActionOrIgnore(retryText) {
                            onLiftRestriction()
                        }
                    }
                }

                is LoginState.AccessRestricted -> {
                    // Keyed on Unit, this runs onLiftRestriction once when the branch enters
                    // composition. It runs again only if the branch leaves and re-enters, for
                    // example after a failure and a later return to AccessRestricted.
                    LaunchedEffect(Unit) {
                        onLiftRestriction()
                    }
                    LoadingScreen(message = null)
                }

                else -> {
                    // Any other login state does not belong on this screen, so it leaves by
                    // popping one entry off the back stack.
                    LaunchedEffect(Unit) {
                        navController.popBackStack()
                    }
                }
            }
        }
    }
}

/**
 * Route shared by the device-change and payment-completed navigation and by the composable
 * destination that handles it.
 */
private const val LiftRestrictedStateScreen = "lift_restricted_state_screen"
