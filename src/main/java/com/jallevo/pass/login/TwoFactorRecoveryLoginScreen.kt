/*
 * Renders the two-factor backup-code login step and picks between an input form and an error
 * screen based on the current LoginState. The form appears while verification is pending or
 * required, or when the state's error is a used or invalid recovery code. Those two errors are
 * copied into the text field's error message by a keyed effect. Submitting through the keyboard's
 * Go action, the Continue button or the error screen's retry all pass the field's current text to
 * onSubmitTwoFactorRecoveryCode. Any state matching neither branch leaves the scaffold body empty.
 */
package com.jallevo.pass.login

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.TextInputScreen
import com.jallevo.UserAccountBanner
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.compose
import com.jallevo.compose.map
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.MaskedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.imagevectors.Shield2fa
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.TooManyAttemptsErrorSpecProvider
import com.jallevo.pass.TwoFactorTokenExpiredErrorSpecProvider
import com.jallevo.pass.accounts.AccountOperation
import com.jallevo.pass.accounts.TwoFactorRecoveryCodeAlreadyUsedException
import com.jallevo.pass.accounts.TwoFactorVerificationCodeInvalidException
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.defaultErrorSpecProvider
import com.jallevo.utils.horizontal
import com.jallevo.pass.login.LoginState.Companion.email
import com.jallevo.pass.login.LoginState.Companion.error
import com.jallevo.pass.login.LoginState.Companion.loading

@Composable
internal fun TwoFactorRecoveryLoginScreen(
    state: LoginState,
    onSubmitTwoFactorRecoveryCode: (String) -> Unit,
    onContactSupport: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // Remembered outside both branches, so the same field state, and the code typed into it, is
    // still there when the error screen's retry reads it.
    val recoveryCodeFieldState = rememberTextFieldState()
    // Read here in composable scope because the error spec providers and the retry label are built
    // from it inside non-composable lambdas.
    val context = LocalContext.current
    // The banner shows the account email, or an empty string when the state has none.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            UserAccountBanner(
                Modifier.fillMaxWidth(),
                state.email ?: "",
            )
        },
        contentWindowInsets = WindowInsets.horizontal(),
    ) { contentPadding ->
        if (
            state is LoginState.VerifyingTwoFactorCode
            || state is LoginState.TwoFactorAuthenticationRequired
            || state.error is TwoFactorRecoveryCodeAlreadyUsedException
            || state.error is TwoFactorVerificationCodeInvalidException
        ) {
            // Only this failure state pushes an inline message into the field; other states that
            // reach the form leave the current message as it is.
            if (state is LoginState.TwoFactorRecoveryCodeVerificationFailed) {
                updateTwoFactorRecoveryCodeErrorSate(state, recoveryCodeFieldState)
            }
            // The Continue button is disabled while loading or while the field is empty, which
            // matches the Go-action guard below, so neither path submits an empty code.
            TextInputScreen(
                modifier = Modifier
                    .padding(contentPadding),
                PaddingValues(start = 24.dp, end = 24.dp, bottom = 16.dp),
                MaterialTheme.colorScheme.background,
                text = stringResource(R.string.label_backup_code),
                supportingText = stringResource(R.string.subtitle_two_factor_backup_code),
                state = recoveryCodeFieldState,
                icon = PCloudPassIllustrations.Shield2fa,
                textField = { fieldState ->
                    TextFieldContainer(
                        state = fieldState,
                        widget = { containerFieldState ->
                            MaskedTextField(
                                modifier = Modifier
                                    .padding(top = 24.dp)
                                    .fillMaxWidth(),
                                state = containerFieldState,
                                label = stringResource(R.string.label_backup_code),
                                enabled = !state.loading,
                                keyboardOptions = if (containerFieldState.text.isNotEmpty()) {
                                    // Go is offered only once some text exists.
                                    KeyboardOptions(imeAction = ImeAction.Go)
                                } else {
                                    // With an empty field the keyboard uses its default action
                                    // instead of Go, so onGo is not what it presents.
                                    KeyboardOptions.Default
                                },
                                keyboardActions = KeyboardActions(
                                    onGo = { onSubmitTwoFactorRecoveryCode(containerFieldState.text) },
                                ),
                                onValueChange = {
                                    if (!containerFieldState.errorMessage.isBlank()) {
                                        // Clears a shown error as soon as the user edits, so a
                                        // message about the previous code does not sit under a new
                                        // one; the isBlank check skips the write when nothing is
                                        // shown.
                                        containerFieldState.errorMessage = ""
                                    }
                                },
                            )
                        },
                    )
                },
                trailingIcon = { textFieldState ->
                    LoadingButton(
                        loading = state.loading,
                        onClick = { onSubmitTwoFactorRecoveryCode(textFieldState.text) },
                        text = stringResource(R.string.label_continue),
                        enabled = !state.loading && textFieldState.text.isNotEmpty(),
                    )
                    TextButton(
                        onClick = onContactSupport,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(text = stringResource(R.string.action_contact_support))
                    }
                },
            )
        } else if (state is LoginState.TwoFactorCodeVerificationFailed) {
            // Combines error spec providers: an expired token and too many attempts each get a
            // spec that navigates back, and the default spec is given a retry action.
            ErrorMessageScreen(
                modifier = Modifier.padding(contentPadding),
                throwable = state.error,
                provider = compose(
                    TwoFactorTokenExpiredErrorSpecProvider(context, onBackPressed),
                    TooManyAttemptsErrorSpecProvider(context, onBackPressed),
                    defaultErrorSpecProvider()
                        .map {
                            // Attaches a retry action, labelled with the localized retry string,
                            // to the default spec built for this error.
                            ErrorStateSpec.withActionOrIgnore(
                                this,
                                context.getString(R.string.action_retry),
                            ) {
                                // Resubmits whatever code is still in the remembered field,
                                // without asking the user to type it again.
                                onSubmitTwoFactorRecoveryCode(recoveryCodeFieldState.text)
                            }
                        },
                ),
            )
        }
    }
}

@Preview
@Composable
private fun TwoFactorRecoveryLoginScreenPreview() {
    // The sample account has id "1" and a placeholder email, and TwoFactorAuthenticationRequired
    // selects the form branch for the preview.
    val accountOperation = AccountOperation("1", "someone@inbox.example")
    TwoFactorRecoveryLoginScreen(
        state = LoginState.TwoFactorAuthenticationRequired(accountOperation),
        onSubmitTwoFactorRecoveryCode = { code -> },
        onContactSupport = {},
        onBackPressed = {},
    )
}

/**
 * Maps a recovery-code failure to the field's inline error: a used code and an invalid code each
 * get their own localized string, and any other error gets an empty string, which clears a
 * previous message.
 */
@Composable
private fun updateTwoFactorRecoveryCodeErrorSate(
    loginState: LoginState.TwoFactorRecoveryCodeVerificationFailed,
    recoveryCodeFieldState: TextFieldState,
) {
    // Captured in composable scope, because getString runs inside the effect's coroutine, where
    // composition locals cannot be read.
    val context = LocalContext.current
    // Keyed on the error instance, so the message is written once per new error rather than on
    // every recomposition. If the user clears it by typing, it stays cleared until a different
    // error object arrives.
    LaunchedEffect(key1 = loginState.error) {
        recoveryCodeFieldState.errorMessage =
            when (loginState.error) {
                is TwoFactorRecoveryCodeAlreadyUsedException ->
                    context.getString(R.string.error_used_two_factor_recovery_code)
                is TwoFactorVerificationCodeInvalidException ->
                    context.getString(
                        R.string.error_invalid_two_factor_recovery_code,
                    )
                else ->
                    ""
            }
    }
}
