/*
 * Registers two navigation destinations for autofill. The first drives a view model that turns
 * autofill off and pops back when it is done. The second opens the system autofill settings
 * through an activity-result contract. Each view model is scoped to its back stack entry, so its
 * state lasts as long as the destination. Both screens leave by popping the back stack, whether
 * the work finished or the settings activity could not be found.
 */
package com.jallevo.pass

import android.content.ActivityNotFoundException
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.jallevo.pass.ui.autofill.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import org.koin.androidx.compose.koinViewModel

object AutoFillSettingsScreens {

    fun NavGraphBuilder.addAutoFillDisableScreen(
        route: String,
        navController: NavController,
    ) {
        composable(route) { backStackEntry ->
            val autofillDisableViewModel: AutofillDisableViewModel = koinViewModel(
                viewModelStoreOwner = backStackEntry
            )

            // None starts the disable call, Loading and Error show their screens, and Loaded
            // closes the destination; no retry is offered from Error.
            when (autofillDisableViewModel.operationsStatus) {
                is State.Error -> ErrorMessageScreen()
                is State.Loaded -> {
                    // Keyed on the view model, so the pop runs once rather than on every
                    // recomposition while the status stays Loaded.
                    LaunchedEffect(autofillDisableViewModel) {
                        navController.popBackStack()
                    }
                }

                is State.Loading -> LoadingScreen()
                is State.None -> {
                    LaunchedEffect(autofillDisableViewModel) {
                        autofillDisableViewModel.disableAutofill()
                    }
                }
            }
        }
    }

    fun NavGraphBuilder.addAutoFillSettingsScreen(
        route: String,
        navController: NavController,
    ) {
        composable(route) { backStackEntry ->
            val autofillStateViewModel: AutofillStateViewModel = koinViewModel(
                viewModelStoreOwner = backStackEntry
            )

            LogoScreen()

            val launcher = rememberLauncherForActivityResult(
                contract = AutofillSettingsContract,
                onResult = {
                    autofillStateViewModel.refresh()
                    navController.popBackStack()
                }
            )

            val context = LocalContext.current
            // Keyed on the launcher, so settings open once when the destination is composed; if no
            // activity handles the contract, a toast explains why and the screen closes.
            LaunchedEffect(launcher) {
                try {
                    launcher.launch(Unit)
                } catch (errorMissingAutofillSettings: ActivityNotFoundException) {
                    val errorMessage = context.getString(
                        R.string.error_missing_autofill_settings_activity
                    )
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                    navController.popBackStack()
                }
            }
        }
    }
}
