/*
 * Builds the nested navigation graph for account settings, whose start destination is the settings
 * screen and whose siblings are the change-master-password and recovery-words screens, plus the
 * logout dialog, delete-account and email-verification destinations attached at the end. Each
 * screen gets its view model from Koin scoped to its own back stack entry, so the view model lives
 * exactly as long as that destination stays on the stack. All screens share one account entry and
 * one navigateBack lambda, and the settings screen's click callbacks move between the sibling
 * destinations by route through the same NavController.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.jallevo.PassAccountDataViewModel
import com.jallevo.compose.adaptive.isCompactWidth
import com.jallevo.pass.accounts.PasswordsAccountEntry
import org.koin.androidx.compose.koinViewModel

internal object AccountSettingsScreens {

    private const val AccountSettingsScreen = "settings_screen"
    private const val ViewRecoveryWordsScreen = "view_recovery_words_screen"
    private const val ChangeMasterPasswordScreen = "change_master_password_screen"
    /**
     * Public route of the whole nested graph; navigating to it opens the start destination, the
     * settings screen.
     */
    const val AccountSettings = "settings_route"
    private const val Logout = "logout"

    /**
     * Must be called inside a NavHost builder, and navController must be the controller hosting
     * that graph, since every navigate and popBackStack here goes through it.
     */
    fun NavGraphBuilder.addAccountSettingsSectionNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
    ) {
        // popBackStack returns a Boolean that this Unit lambda discards; one shared lambda serves
        // every screen in the graph.
        val navigateBack: () -> Unit = { navController.popBackStack() }

        navigation(
            startDestination = AccountSettingsScreen,
            route = AccountSettings
        ) {

            // Passing the back stack entry as the store owner clears this view model when the
            // settings entry leaves the stack.
            composable(route = AccountSettingsScreen) {backStackEntry ->
                val accountDataViewModel = koinViewModel<PassAccountDataViewModel>(viewModelStoreOwner = backStackEntry)

                AccountSettingsScreen(
                    accountEntry = accountEntry,
                    isBusy = isCompactWidth(),
                    accountData = accountDataViewModel.passAccountData.value,
                    onBackClick = navigateBack,
                    onChangeMasterPasswordClick = { navigateToChangeMasterPassword(navController) },
                    onUpgradeClick = { navigateToPayments(navController) },
                    onVerifyEmailClick = { navController.navigateToEmailVerification() },
                    onViewRecoveryWordsClick = { navigateToRecoveryWords(navController) },
                    onLogoutClick = { navController.navigateToLogout() },
                    onDeleteClick = { navController.startDeleteAccountFlow() }
                )
            }
            // Reached only through navigateToChangeMasterPassword from the settings screen.
            composable(route = ChangeMasterPasswordScreen) {
                composeChangeMasterPasswordScreen(
                    backStackEntry = it,
                    entry = accountEntry,
                    navigateBack = navigateBack
                )
            }

            composable(route = ViewRecoveryWordsScreen) {
                composeRecoveryWordsScreen(
                    backStackEntry = it,
                    entry = accountEntry,
                    navigateBack = navigateBack
                )
            }

            // addLogoutScreen is an extension declared inside AccountSetupScreens, so it is only
            // in scope within with(), and it registers the "logout" dialog in this nested graph,
            // which is the route navigateToLogout targets.
            with(AccountSetupScreens) { addLogoutScreen(navController, accountEntry) }
            addDeleteAccountNavigation(navController, accountEntry)
            addEmailVerificationScreen(navController, accountEntry)
        }
    }

    @Composable
    private fun composeChangeMasterPasswordScreen(
        backStackEntry: NavBackStackEntry,
        entry: PasswordsAccountEntry,
        navigateBack: () -> Unit,
    ) {
        // Scoped to this destination's entry, so the password-change status is dropped once the
        // user leaves the screen.
        val viewModel = koinViewModel<ChangeMasterPasswordViewModel>(viewModelStoreOwner = backStackEntry)
        ChangeMasterPasswordScreen(
            state = viewModel.operationsStatus,
            onBackClick = navigateBack,
            onSetMasterPassword = { current, new -> changeMasterPassword(viewModel, entry, current, new) }
        )
    }

    @Composable
    private fun composeRecoveryWordsScreen(
        backStackEntry: NavBackStackEntry,
        entry: PasswordsAccountEntry,
        navigateBack: () -> Unit,
    ) {
        val viewModel = koinViewModel<RecoveryWordsViewModel>(viewModelStoreOwner = backStackEntry)
        ViewRecoveryWordsScreen(
            recoveryWordsState = viewModel.operationsStatus,
            onUsePassword = { password -> requestRecoveryWords(viewModel, entry, password) },
            onBackClick = navigateBack
        )
    }

    /**
     * Thin forwarder from the screen's callback to the view model; every submit calls it again,
     * and the outcome surfaces through operationsStatus.
     */
    private fun requestRecoveryWords(
        viewModel: RecoveryWordsViewModel,
        entry: PasswordsAccountEntry,
        password: String,
    ) = viewModel.getRecoveryWords(entry, password)

    /**
     * Receives both passwords in the order current, new, matching the screen's onSetMasterPassword
     * lambda.
     */
    private fun changeMasterPassword(
        viewModel: ChangeMasterPasswordViewModel,
        entry: PasswordsAccountEntry,
        currentPassword: String,
        newPassword: String,
    ) = viewModel.changeMasterPassword(entry, currentPassword, newPassword)

    /**
     * Pushes the sibling route; navigating to a route the graph lacks makes Navigation throw
     * IllegalArgumentException.
     */
    private fun navigateToChangeMasterPassword(navController: NavController) = navController.navigate(
        route = ChangeMasterPasswordScreen
    )

    private fun navigateToRecoveryWords(navController: NavController) = navController.navigate(
        route = ViewRecoveryWordsScreen
    )

    /**
     * The literal route must match a destination in the controller's graph, otherwise navigate
     * throws IllegalArgumentException.
     */
    private fun navigateToPayments(navController: NavController) = navController.navigate(route = "payments_screens")
}
