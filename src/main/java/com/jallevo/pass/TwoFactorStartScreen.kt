/*
 * Shows a password prompt for starting two-factor setup, or a setup error screen when the given
 * state holds an error other than InvalidCredentialsException, so a wrong password keeps the
 * prompt in view. Both paths pass the password to onInitialize.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jallevo.EnterPasswordScreen
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.accounts.InvalidCredentialsException
import com.jallevo.pass.ui.twofactor.R
import com.jallevo.utils.State

@Composable
internal fun TwoFactorStartScreen(
    modifier: Modifier = Modifier,
    passwordScreenState: State<Unit>,
    onInitialize: (password: String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Created before the branch, so both screens use the same text state and switching between
    // them keeps what was typed.
    val passwordState = rememberTextFieldState()
    if (passwordScreenState is State.Error && passwordScreenState.error !is InvalidCredentialsException) {
        // Reads the text when invoked rather than when built, so a retry sends what was last
        // typed.
        val onTextReady = remember(passwordState, onInitialize) {
            { onInitialize(passwordState.text) }
        }
        TwoFactorSetupErrorScreen(
            modifier,
            passwordScreenState.error,
            onDismissRequest,
            onTextReady
        )
    } else {
        EnterPasswordScreen(
            modifier = modifier,
            state = passwordScreenState,
            passwordState = passwordState,
            title = stringResource(R.string.label_authorize),
            onUnlockRequest = onInitialize
        )
    }
}

@PreviewComponent
@Composable
private fun TwoFactorStartScreenPreview() {
    // Previews the prompt branch, since State.None is not an error.
    TwoFactorStartScreen(
        passwordScreenState = State.None(),
        onInitialize = {},
        onDismissRequest = {},
    )
}
