/*
 * Builds the account setup nested graph, whose single start destination shows the setup screen
 * backed by an AccountStateViewModel that Koin creates with the account entry as a parameter. It
 * also provides a logout dialog destination that other graphs attach to themselves. The setup
 * screen's callbacks forward outward: refreshing calls the caller's onLogoutClick, and finishing
 * starts the forgot-password flow on the parent controller. The logout dialog's view model is
 * scoped to the dialog's own entry, and dismissing pops that entry.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.navigation
import com.jallevo.pass.accounts.PasswordsAccountEntry
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The navigation graph used to navigate between account setup screens.
 */
internal object AccountSetupScreens {
    /**
     * Private start destination, reachable only by navigating to Setup.
     */
    private const val SetupScreen = "account_setup_host"

    const val Setup = "account_setup_route"

    const val SignIn = "sign_in_route"

    /**
     * Public so navigateToLogout can target it; it resolves only in a graph where addLogoutScreen
     * was called.
     */
    const val Logout = "logout"


    fun NavGraphBuilder.accountSetupScreensGraph(
        accountEntry: PasswordsAccountEntry,
        parentNavController: NavController,
        onLogoutClick: () -> Unit
    ) {
        navigation(
            startDestination = SetupScreen,
            route = Setup
        ) {
            composable(route = SetupScreen) {
                // parametersOf hands the entry to the Koin definition only when the view model is
                // first created for this back stack entry; later recompositions reuse the existing
                // instance.
                val viewModel = koinViewModel<AccountStateViewModel>(viewModelStoreOwner = it) {
                    parametersOf(accountEntry)
                }
                AccountSetupScreen(
                    accountEntry = accountEntry,
                    accountStatus = viewModel.accountStatus,
                    refreshAccountStatus = onLogoutClick,
                    finishSetup = { navigateToForgotPassword(parentNavController) }
                )
            }
        }
    }

    /**
     * The dialog where the user can complete the logout operation.
     */
    fun NavGraphBuilder.addLogoutScreen(
        navController: NavController,
        accountEntry: PasswordsAccountEntry
    ) {
        // A dialog destination draws over the previous destination, which stays on the back stack
        // underneath.
        dialog(route = Logout) {
            composeLogoutScreen(
                navController = navController,
                entry = accountEntry,
                backStackEntry = it
            )
        }
    }

    @Composable
    private fun composeLogoutScreen(
        navController: NavController,
        entry: PasswordsAccountEntry,
        backStackEntry: NavBackStackEntry
    ) {
        // Scoped to the dialog's entry, so it is cleared when the dialog is popped.
        val viewModel: LogoutViewModel = koinViewModel(viewModelStoreOwner = backStackEntry)
        AccountLogoutScreen(
            operationState = viewModel.operationsStatus,
            onLogout = { logout(viewModel, entry) },
            onDismiss = { navController.popBackStack() }
        )
    }

    private fun logout(viewModel: LogoutViewModel, entry: PasswordsAccountEntry) =
        viewModel.logout(entry)

    private fun navigateToForgotPassword(navController: NavController) =
        navController.startForgotPasswordFlow()

}
