/*
 * Picks what to show during sign-in with recovery words from the current LoginState. While the
 * email is unknown a loading screen is shown. With no error, or an invalid-credentials error, the
 * words entry screen is shown. Any other error shows an error screen whose retry action resubmits
 * the typed words.
 */
package com.jallevo.pass.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.ErrorStateSpec.Companion.withSecondaryActionOrIgnore
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.EnterRecoveryWordsScreen
import com.jallevo.pass.accounts.InvalidCredentialsException
import com.jallevo.pass.login.LoginState.Companion.email
import com.jallevo.pass.login.LoginState.Companion.error
import com.jallevo.pass.login.LoginState.Companion.loading
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen

@Composable
internal fun LoginWithRecoveryWordsScreen(
    loginState: LoginState,
    onRecoveryWordsSubmit: (String) -> Unit,
    onNoRecoveryWordsClick: (email: String) -> Unit
) {
    val email = loginState.email
    if (email == null) {
        LoadingScreen()
        return
    }
    val error = loginState.error
    // The field state is remembered before the branch, so the typed words stay available when an
    // error screen replaces the entry screen and can be resubmitted by retry.
    val recoveryWordsFieldState = rememberTextFieldState()
    // A wrong-words error keeps the user on the entry screen with the mismatch hint set, instead
    // of going to the generic error screen.
    if (error == null || error is InvalidCredentialsException) {
        EnterRecoveryWordsScreen(
            email = email,
            state = recoveryWordsFieldState,
            isLoading = loginState.loading,
            showWordsMismatch = error != null,
            onRecoveryWordsSubmit = onRecoveryWordsSubmit,
            onMissingRecoveryWordsClick = {
                onNoRecoveryWordsClick(email)
            })
    } else {
        val actionText = stringResource(R.string.action_retry)
        ErrorMessageScreen(throwable = error) {
            // Offer resubmitting the entered recovery words as a secondary action.
            it.withSecondaryActionOrIgnore(actionText) {
                onRecoveryWordsSubmit(recoveryWordsFieldState.text)
            }
        }
    }
}
