/*
 * Builds the nested navigation graph for unlocking an account: one destination that shows the
 * password unlock screen and drives a biometric prompt alongside it. The unlock view model is
 * scoped to the destination's back-stack entry. The biometric view model is scoped to the parent
 * graph entry and receives the account entry as a Koin parameter. The screen's password,
 * forgot-password, biometric-retry and logout actions are routed to these view models, the nav
 * controller or the caller's callback.
 */
package com.jallevo.pass

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.jallevo.biometric.BiometricAuthResult
import com.jallevo.biometric.BiometricAuthState
import com.jallevo.biometric.getAuthResultOrReason
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.State
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.compose.currentKoinScope as currentScope

object UnlockScreens {

    private const val UnlockScreen = "unlock"

    /**
     * Public route of the nested graph; callers navigate here, and the graph then opens its
     * private start destination.
     */
    const val Unlock = "unlock_route"

    fun NavGraphBuilder.unlockScreensGraph(
        navController: NavHostController,
        accountEntry: PasswordsAccountEntry,
        onLogoutClick: () -> Unit,
    ) {
        navigation(
            startDestination = UnlockScreen,
            route = Unlock,
        ) {
            composable(UnlockScreen) { backEntry ->

                val unlockAccountViewModel = koinViewModel<UnlockAccountViewModel>(
                    viewModelStoreOwner = backEntry,
                )

                val parentEntry = navController.rememberParentEntry(backEntry)
                // Scoping to the parent entry ties this view model's lifetime to the whole graph
                // rather than to this single destination.
                val biometricAuthViewModel = koinViewModel<PCloudPassBiometricAuthViewModel>(
                    viewModelStoreOwner = parentEntry,
                    scope = currentScope(),
                    parameters = { parametersOf(accountEntry) }
                )
                val biometricAuthState by biometricAuthViewModel.state.collectAsState()

                // Kept with rememberSaveable so the automatic prompt is not repeated when the
                // composition is recreated, for example on rotation.
                var biometricAuthShown by rememberSaveable { mutableStateOf(false) }
                // Prompt once when biometrics are set up; restart the flow after a cancellation.
                LaunchedEffect(key1 = biometricAuthState) {
                    if (!biometricAuthShown &&
                        biometricAuthState is BiometricAuthState.SetupComplete
                    ) {
                        biometricAuthViewModel.startAuthentication()
                        // Set only in this branch, so any later SetupComplete state does not
                        // auto-start another prompt; after that the user starts it through the
                        // retry action.
                        biometricAuthShown = true
                    } else if (biometricAuthState.getAuthResultOrReason() is BiometricAuthResult.Cancelled) {
                        biometricAuthViewModel.reset()
                        biometricAuthViewModel.initialize()
                    }
                }

                val unlockState = unlockAccountViewModel.operationsStatus
                // Once the unlock operation reaches Loaded, this destination renders nothing, so
                // the password screen disappears; every other state value is handed to the screen.
                if (unlockState !is State.Loaded) {
                    UnlockWithPasswordScreen(
                        accountEntry,
                        unlockState,
                        biometricAuthState,
                        { navController.startForgotPasswordFlow() },
                        { password -> unlockAccountViewModel.unlockAccount(accountEntry, password) },
                        { biometricAuthViewModel.startAuthentication() },
                        onLogoutClick
                    )
                }
            }
        }
    }
}
