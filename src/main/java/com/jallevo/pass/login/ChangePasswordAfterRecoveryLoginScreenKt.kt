/*
 * Shows the screen for choosing a new master password after a recovery login, with the account's
 * email in a top banner. Until the login state has an account entry, it shows only a loading
 * screen. After that, it shows either an error with an optional retry or the password form. Both
 * use one shared text field state, so a retry sends the text the user already entered.
 */
package com.jallevo.pass.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jallevo.UserAccountBanner
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.SetupMasterPasswordScreen
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.horizontal
import com.jallevo.pass.login.LoginState.Companion.accountEntry
import com.jallevo.pass.login.LoginState.Companion.loading

@Composable
internal fun ChangePasswordAfterRecoveryLoginScreen(
    loginState: LoginState,
    onSetMasterPassword: (newPassword: String) -> Unit
) {
    // A null account entry ends the function right after the loading screen is shown, so no
    // scaffold or text field state is created in that composition.
    val accountEntry = loginState.accountEntry ?: run {
        LoadingScreen()
        return
    }
    // The state is remembered above the error/form branch, so the typed password survives while
    // the form is swapped out for the error screen and back.
    val passwordTextFieldState = rememberTextFieldState()
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            UserAccountBanner(
                Modifier.statusBarsPadding(),
                accountEntry.email
            )
        },
        contentWindowInsets = WindowInsets.horizontal()
    ) { paddingValues ->
        if (loginState is LoginState.WithError) {
            val retryLabel = stringResource(R.string.action_retry)
            ErrorMessageScreen(
                throwable = loginState.error
            ) {
                // Adds a retry action that resubmits the entered password, if the error allows it.
                ErrorStateSpec.withActionOrIgnore(it, retryLabel) {
                    // The text is read when the retry runs, not when the error screen is composed,
                    // so it is whatever the field holds at that moment.
                    onSetMasterPassword.invoke(passwordTextFieldState.text)
                }
            }
        } else {
            // Only the form gets the scaffold's padding. The progress indicator follows the login
            // state's loading flag, and confirming calls the same callback the retry uses.
            SetupMasterPasswordScreen(
                modifier = Modifier.padding(paddingValues),
                title = stringResource(R.string.title_new_master_password),
                passwordFieldState = passwordTextFieldState,
                confirmButtonLabel = stringResource(R.string.label_continue),
                confirmInProgress = loginState.loading,
                onConfirmClick = onSetMasterPassword
            )
        }
    }
}
