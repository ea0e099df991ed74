/*
 * Renders the two-factor login step, which is either a six-character code entry with a
 * trust-this-device switch or an error screen, chosen from the LoginState passed in. The entered
 * code and the saved trust flag travel together through onSubmit to onSubmitTwoFactorCode, both
 * from the Continue button and from the error screen's Retry action. When a failure arrives while
 * the input screen stays up, updateTwoFactorCodeErrorState writes a message into the shared field
 * state, and any edit in the OTP field clears it again. The preview drives the screen with an
 * initial TwoFactorAuthenticationRequired state.
 */
package com.jallevo.pass.login

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.OTPTextField
import com.jallevo.OTPTextFieldDefaults
import com.jallevo.TextInputScreen
import com.jallevo.UserAccountBanner
import com.jallevo.compose.ErrorStateSpec.Companion.withActionOrIgnore
import com.jallevo.compose.compose
import com.jallevo.compose.map
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.material3.TextFieldSecondaryText
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.imagevectors.Shield2fa
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.TooManyAttemptsErrorSpecProvider
import com.jallevo.pass.TwoFactorTokenExpiredErrorSpecProvider
import com.jallevo.pass.accounts.AccountOperation
import com.jallevo.pass.accounts.TwoFactorRecoveryCodeAlreadyUsedException
import com.jallevo.pass.accounts.TwoFactorVerificationCodeInvalidException
import com.jallevo.pass.login.LoginState.Companion.email
import com.jallevo.pass.login.LoginState.Companion.error
import com.jallevo.pass.login.LoginState.Companion.loading
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.defaultErrorSpecProvider
import com.jallevo.utils.horizontal

/**
 * The input branch is taken for the verifying and required states, and for any state whose error
 * is an invalid-code or already-used-code exception. The error branch covers the remaining
 * TwoFactorCodeVerificationFailed cases. Any other state draws only the banner and an empty
 * content area.
 */
@Composable
internal fun TwoFactorCodeLoginScreen(
    loginState: LoginState,
    onSubmitTwoFactorCode: (code: String, trustDevice: Boolean) -> Unit,
    onUseBackupCode: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Created above both branches, so the typed code survives a switch to the error screen, and
    // Retry there can resubmit exactly what was entered.
    val twoFactorCodeFieldState = rememberTextFieldState()
    val context = LocalContext.current

    // Saved across configuration changes and recreation. It starts false, so the device is trusted
    // only after the user turns the switch on.
    var trustDevice by rememberSaveable { mutableStateOf(false) }

    // The lambda reads trustDevice when it is invoked, so every submission sends the switch
    // position current at that moment.
    val onSubmit: (String) -> Unit = {
        onSubmitTwoFactorCode(it, trustDevice)
    }

    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            UserAccountBanner(modifier = Modifier.statusBarsPadding(), email = loginState.email.orEmpty())
        },
        contentWindowInsets = WindowInsets.horizontal()
    ) { innerPadding ->
        // Code verification errors keep the input screen, any other failure shows an error screen.
        if (loginState is LoginState.VerifyingTwoFactorCode ||
            loginState is LoginState.TwoFactorAuthenticationRequired ||
            loginState.error is TwoFactorRecoveryCodeAlreadyUsedException ||
            loginState.error is TwoFactorVerificationCodeInvalidException
        ) {
            // A failed state only reaches this point carrying an invalid-code or already-used
            // error, and the helper turns that error into the field's message.
            if (loginState is LoginState.TwoFactorCodeVerificationFailed) {
                updateTwoFactorCodeErrorState(
                    loginState = loginState,
                    twoFactorCodeFieldState = twoFactorCodeFieldState,
                )
            }

            TextInputScreen(
                modifier = Modifier.padding(innerPadding),
                padding = PaddingValues(start = 24.dp, end = 24.dp, bottom = 16.dp),
                color = MaterialTheme.colorScheme.background,
                text = stringResource(R.string.label_two_factor_authentication),
                supportingText = stringResource(id = R.string.subtitle_two_factor_login),
                state = twoFactorCodeFieldState,
                icon = PCloudPassIllustrations.Shield2fa,
                textField = {
                    Column(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // While errorMessage is empty the slot shows the fixed code label.
                        // Otherwise the secondary text replaces it in the same place, so an error
                        // does not shift the layout.
                        TextFieldContainer(
                            modifier = Modifier.padding(top = 24.dp),
                            state = it,
                            { if (it.errorMessage.isEmpty()) Text(text = stringResource(R.string.label_two_factor_code)) else TextFieldSecondaryText(it) },
                        ) { state ->
                            OTPTextField(
                                modifier = Modifier.widthIn(max = 400.dp).fillMaxWidth(),
                                state = state,
                                enabled = loginState !is LoginState.Loading,
                                length = TWO_FACTOR_RECOVERY_CODE_LENGTH,
                                elementPadding = OTPTextFieldDefaults.defaultElementPadding(4.dp, 4.dp),
                                elementSpacing = 8.dp,
                                textStyle = MaterialTheme.typography.headlineSmall,
                                onValueChange = {
                                    if (state.errorMessage.isNotBlank()) {
                                        // Any edit removes a stale error at once. The message is
                                        // written again only when the effect below runs with a
                                        // different error key. The blank check avoids rewriting a
                                        // value that is already empty.
                                        state.errorMessage = ""
                                    }
                                }
                            )
                        }
                        // Disabled while loading, so the flag cannot change between pressing
                        // Continue and the result arriving.
                        TrustDeviceSwitch(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                            enabled = !loginState.loading,
                            checked = trustDevice,
                            onCheckedChange = { trustDevice = it }
                        )
                    }
                },
                trailingIcon = { textFieldState ->
                    LoadingButton(
                        loading = loginState.loading,
                        text = stringResource(R.string.label_continue),
                        enabled = !loginState.loading && textFieldState.text.length == TWO_FACTOR_RECOVERY_CODE_LENGTH,
                        onClick = { onSubmit(textFieldState.text) }
                    )

                    TextButton(
                        onClick = onUseBackupCode,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(text = stringResource(R.string.label_use_backup_code))
                    }
                }
            )
        } else if (loginState is LoginState.TwoFactorCodeVerificationFailed) {
            // The token-expired and too-many-attempts providers get onBackPressed as their action.
            // The default provider is mapped through withActionOrIgnore with a Retry label that
            // calls onSubmit with the current field text and switch value.
            ErrorMessageScreen(
                modifier = Modifier.padding(innerPadding),
                throwable = loginState.error,
                provider = compose(
                    TwoFactorTokenExpiredErrorSpecProvider(context, onBackPressed),
                    TooManyAttemptsErrorSpecProvider(context, onBackPressed),
                    defaultErrorSpecProvider().map {
                        withActionOrIgnore(context.getString(R.string.action_retry)) {
                            onSubmit(twoFactorCodeFieldState.text)
                        }
                    }
                )
            )
        }
    }
}

/**
 * Lays out a two-line label next to a Switch, where both react to the same enabled flag.
 */
@Composable
private fun TrustDeviceSwitch(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Dims the labels to the standard disabled alpha while login is loading. The Switch also
    // receives enabled and draws its own disabled colors.
    val contentAlpha = if (enabled) 1f else 0.38f
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight(1f) the text column takes all the width the Switch leaves, so a long
        // subtitle wraps instead of pushing the Switch off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = stringResource(R.string.label_trust_device),
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(contentAlpha),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(R.string.subtitle_trust_device),
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(contentAlpha),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.padding(start = 16.dp),
            enabled = enabled
        )
    }
}

/**
 * Runs its body in a LaunchedEffect keyed on the error, so the message is written once for each
 * distinct error rather than on every recomposition. For example, an invalid-code error sets the
 * invalid-code text. Any other error, such as an already-used recovery code, sets an empty string,
 * so the field shows its normal label again.
 */
@Composable
private fun updateTwoFactorCodeErrorState(
    loginState: LoginState.TwoFactorCodeVerificationFailed,
    twoFactorCodeFieldState: TextFieldState,
) {
    val context = LocalContext.current
    LaunchedEffect(loginState.error) {
        val message = when (loginState.error) {
            is TwoFactorVerificationCodeInvalidException -> {
                context.getString(R.string.error_invalid_two_factor_verification_code)
            }

            else -> ""
        }
        // This writes to the same TextFieldState the screen renders, and that write is what makes
        // the label slot above switch to the error text.
        twoFactorCodeFieldState.errorMessage = message
    }
}

@Preview
@Composable
private fun TwoFactorCodeLoginScreenPreview() {
    // A required state selects the input branch, so the preview shows the empty code field with
    // Continue disabled.
    val state = LoginState.TwoFactorAuthenticationRequired(
        AccountOperation("1", "user@mail.example")
    )

    TwoFactorCodeLoginScreen(
        loginState = state,
        onSubmitTwoFactorCode = { code, _ -> },
        onUseBackupCode = { },
        onBackPressed = { }
    )
}

/**
 * Sets both the number of OTP boxes and the exact length Continue requires. Five typed characters
 * keep the button disabled, and six enable it unless login is loading.
 */
private const val TWO_FACTOR_RECOVERY_CODE_LENGTH = 6
