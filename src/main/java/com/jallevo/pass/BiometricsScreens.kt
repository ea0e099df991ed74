/*
 * Registers the navigation destination that sets up biometric unlock for one password account. The
 * destination gets a view model from Koin and hands it to BiometricSetupScreen with localized
 * texts.
 */
package com.jallevo.pass

import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.ui.biometric.R as bioUnlockRes
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

object BiometricsScreens {

    fun NavGraphBuilder.addBiometricUnlockSetupScreen(
        route: String,
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onDismiss: () -> Unit = { navController.popBackStack() }
    ){
        composable(
            route = route,
        ) {
            val parentEntry = navController.rememberParentEntry(navBackStackEntry = it)
            // The view model is stored in the parent back stack entry rather than in this
            // destination's own, so it lives as long as that parent entry. accountEntry is passed
            // to Koin as the construction parameter.
            val model = koinViewModel<PCloudPassBiometricAuthViewModel>(
                viewModelStoreOwner = parentEntry,
                parameters = { parametersOf(accountEntry) }
            )
            BiometricSetupScreen(
                title = stringResource(bioUnlockRes.string.biometric_unlock_label),
                description = stringResource(bioUnlockRes.string.biometric_unlock_description_prompt_setup),
                dismissLabel = stringResource(id = bioUnlockRes.string.action_dismiss),
                model = model,
                onDismiss = onDismiss
            )
        }
    }

}
