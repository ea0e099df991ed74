/*
 * Wires an email verification flow into a navigation graph: a confirmation dialog whose accept
 * button opens a screen that sends a verification email for the given account entry. The screen
 * first waits for account data. Once that data is loaded, it triggers a send if no operation has
 * run yet, then shows either a sent screen with a resend action or an error with retry. It pops
 * itself with a toast as soon as the account data reports the email verified. Both view models are
 * scoped to the screen's back stack entry, and the screen route is registered together with the
 * dialog.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import com.jallevo.PassAccountDataViewModel
import com.jallevo.UserAccountBanner
import com.jallevo.compose.Delay
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.pass.accounts.EmailAlreadyVerifiedException
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import org.koin.androidx.compose.koinViewModel
import kotlin.time.Duration.Companion.seconds

private const val EmailVerificationScreen = "email_verification_screen"

private const val VerifyEmailDialog = "verify_email_dialog"

fun NavGraphBuilder.addEmailVerificationScreen(
    navController: NavController,
    accountEntry: PasswordsAccountEntry,
) {
    composable(route = EmailVerificationScreen) { navBackStackEntry ->
        val context = LocalContext.current
        // Scoping to the back stack entry gives each visit fresh view models, which are cleared
        // when that entry is popped.
        val model: SendVerificationEmailViewModel =
            koinViewModel(viewModelStoreOwner = navBackStackEntry)
        val accountDataViewModel: PassAccountDataViewModel =
            koinViewModel(viewModelStoreOwner = navBackStackEntry)

        val remoteEntryState = accountDataViewModel.passAccountData
        // Keyed on the state object, so the check reruns whenever new account data arrives;
        // popping here leaves the screen even while an email send is still in progress.
        LaunchedEffect(remoteEntryState) {
            if (remoteEntryState.value?.isVerified == true) {
                Toast.makeText(context, R.string.label_email_verified, Toast.LENGTH_SHORT).show()
                navController.popBackStack()
            }
        }

        when (remoteEntryState) {
            is State.Loaded -> {
                val data = remoteEntryState.value
                Scaffold(
                    topBar = {
                        UserAccountBanner(modifier = Modifier.fillMaxWidth(), email = data.email)
                    },
                ) {
                    val operationsStatus = model.operationsStatus
                    when (operationsStatus) {
                        is State.Error, is State.Loading, is State.Loaded -> {
                            // The toast fires once per new Loaded status object rather than on
                            // every recomposition.
                            LaunchedEffect(operationsStatus) {
                                if (operationsStatus is State.Loaded) {
                                    Toast.makeText(
                                        context,
                                        R.string.label_email_sent,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            // An EmailAlreadyVerifiedException is not shown as an error; it falls
                            // through to the sent screen, and leaving is left to the account data
                            // check above.
                            if (operationsStatus is State.Error &&
                                operationsStatus.error !is EmailAlreadyVerifiedException
                            ) {
                                ErrorMessageScreen(
                                    error = operationsStatus.error,
                                    onRetryClick = {
                                        model.sendVerificationEmail(accountEntry)
                                    }
                                )
                            } else {
                                EmailSentScreen(
                                    accountEmail = data.email,
                                    loading = model.operationsStatus is State.Loading,
                                    onResendEmail = {
                                        model.sendVerificationEmail(accountEntry)
                                    },
                                    modifier = Modifier.padding(it)
                                )
                            }
                        }

                        is State.None -> {
                            // Keyed on Unit, the first send launches once when this branch enters
                            // composition rather than on each recomposition.
                            LaunchedEffect(key1 = Unit) {
                                model.sendVerificationEmail(accountEntry)
                            }
                        }
                    }
                }
            }

            is State.Error -> {
                ErrorMessageScreen(throwable = remoteEntryState.error)
            }

            is State.None, is State.Loading -> {
                Delay(1.seconds) {
                    LoadingScreen()
                }
            }
        }
    }
}

fun NavGraphBuilder.addVerifyEmailDialog(
    navController: NavController,
    accountEntry: PasswordsAccountEntry,
    onDismiss: () -> Unit = { navController.popBackStack() }
) {
    dialog(VerifyEmailDialog) { navBackStackEntry ->
        val title = stringResource(R.string.title_verify_your_email)
        val explanation = stringResource(R.string.subtitle_verify_you_email)
        val accept = stringResource(R.string.action_verify)
        val decline = stringResource(R.string.action_cancel)
        AlertDialog(
            title = title,
            text = explanation,
            onConfirm = navController::navigateToEmailVerification,
            confirmButtonText = accept,
            dismissButtonText = decline,
            onDismissRequest = onDismiss
        )
    }
    // Registering the screen here keeps the dialog's confirm route resolvable in any graph that
    // adds the dialog.
    addEmailVerificationScreen(navController, accountEntry)
}

fun NavController.navigateToEmailVerification() {
    navigate(EmailVerificationScreen)
}

fun NavController.navigateToVerifyEmailDialog() {
    navigate(VerifyEmailDialog)
}
