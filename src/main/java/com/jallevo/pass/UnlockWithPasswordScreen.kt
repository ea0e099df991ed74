/*
 * The code builds a Compose unlock screen that takes a master password and, when biometric unlock
 * is enabled, offers a fingerprint button below the password form. UnlockWithPasswordScreen places
 * the account banner and the password form in a Scaffold. It passes the biometric state both to
 * the button, which picks its label and color from that state, and to a monitor composable that
 * reacts to the same state. The monitor shows a progress dialog while authentication completes,
 * the system prompt once it starts, and a single toast for a general error. Every user action
 * leaves through a callback, and the only state kept here is the monitor's toast flag.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.EnterPasswordScreen
import com.jallevo.UserAccountBanner
import com.jallevo.biometric.BiometricAuthResult
import com.jallevo.biometric.BiometricAuthState
import com.jallevo.biometric.isBiometricAuthEnabled
import com.jallevo.biometric.isLockedOut
import com.jallevo.compose.biometric.BiometricAuthPrompt
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.State
import com.jallevo.utils.horizontal

/**
 * The entered password goes out through onPasswordChanged as the unlock request. The form's
 * forgot-password action is wired to onCancel, and the banner's logout click calls onAccountClick.
 */
@Composable
public fun UnlockWithPasswordScreen(
    accountEntry: PasswordsAccountEntry,
    state: State<*> = State.None<Any>(),
    biometricState: BiometricAuthState = BiometricAuthState.None,
    onCancel: () -> Unit = {},
    onPasswordChanged: (password: String) -> Unit = {},
    onBiometricClick: () -> Unit = {},
    onAccountClick: () -> Unit = {}
) {
    Scaffold(
        topBar = {
            UserAccountBanner(
                accountEntry,
                Modifier.statusBarsPadding(),
                onLogoutClick = onAccountClick
            )
        },
        contentWindowInsets = WindowInsets.horizontal(),
    ) { paddingValues ->
        EnterPasswordScreen(
            modifier = Modifier.padding(paddingValues).imePadding(),
            title = stringResource(id = R.string.title_unlock_pcloud_pass),
            state = state,
            onUnlockRequest = onPasswordChanged,
            forgotPasswordAction = onCancel,
            forgotPasswordContent = {
                if (biometricState.isBiometricAuthEnabled()) {
                    // The button is enabled only after biometric setup is complete and while no
                    // password unlock is loading, so it cannot be tapped during a password
                    // attempt.
                    BiometricUnlockButton(
                        modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                        enabled = biometricState is BiometricAuthState.SetupComplete && state !is State.Loading,
                        state = biometricState,
                        onClick = onBiometricClick
                    )
                }
            }
        )
    }
    // This call sits at the top level of the screen, outside the Scaffold content, so the prompt,
    // dialog and toast follow the biometric state whatever the form is showing.
    MonitorBiometricUnlockState(biometricState)
}

/**
 * Draws a clickable row with a fingerprint icon and a label whose color and text come from the
 * state, while the ripple always uses the primary color.
 */
@Composable
private fun BiometricUnlockButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    state: BiometricAuthState = BiometricAuthState.None,
    onClick: () -> Unit = {}
) {
    var color = MaterialTheme.colorScheme.primary
    // The label is held in remembered state but reassigned on every composition by the when below,
    // so it always matches the current state.
    var label by remember { mutableStateOf("") }
    when {
        // Lockout is checked first, so a state that is locked out and also requires credentials
        // shows the lockout message.
        state.isLockedOut() -> {
            color = MaterialTheme.colorScheme.error
            label = stringResource(id = R.string.biometric_unlock_label_error_lockout)
        }

        state.requiresCredentials -> {
            color = MaterialTheme.colorScheme.error
            label = stringResource(id = R.string.biometric_unlock_label_error_require_master_password)
        }

        else -> label = stringResource(id = R.string.label_use_biometric_unlock)
    }
    Row(
        modifier = modifier
            .defaultMinSize(minWidth = 40.dp, minHeight = 40.dp)
            .clip(ButtonDefaults.shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = MaterialTheme.colorScheme.primary),
                enabled = enabled,
                onClick = onClick
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When disabled, the icon and text use the chosen color at 0.38 alpha, so a disabled error
        // state still reads as red but faded.
        Icon(
            imageVector = Icons.Filled.Fingerprint,
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp).size(24.dp),
            tint = if (enabled) color else color.copy(alpha = 0.38f)
        )
        Text(
            text = label,
            color = if (!enabled) color.copy(alpha = 0.38f) else color,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

/**
 * Renders the biometric UI for the current state and keeps a saveable flag, so one error result
 * produces at most one toast across recompositions and configuration changes.
 */
@Composable
private fun MonitorBiometricUnlockState(
    state: BiometricAuthState,
) {
    // The flag is true from the moment a toast is shown until a state other than NotAvailable or
    // AuthenticationComplete arrives.
    var errorShown by rememberSaveable { mutableStateOf(false) }
    // Runs on each new state value. Any value other than NotAvailable or AuthenticationComplete
    // clears the flag, so a later failure can show the toast again.
    LaunchedEffect(state) {
        if (
            errorShown
            && state !is BiometricAuthState.NotAvailable
            && state !is BiometricAuthState.AuthenticationComplete
        ) {
            errorShown = false
        }
    }

    when (state) {
        is BiometricAuthState.CompletingAuthentication -> {
            ProgressDialog(
                message = stringResource(id = R.string.label_loading),
            )
        }

        is BiometricAuthState.AuthenticationStarted -> {
            BiometricAuthPrompt(
                title = stringResource(id = R.string.biometric_unlock_label),
                subtitle = stringResource(
                    id = R.string.biometric_unlock_description_prompt_login
                ),
                negativeButtonText = stringResource(id = R.string.action_dismiss),
                authCallback = state.authResultCallback,
                cryptoObject = state.cryptoObject
            )
        }

        is BiometricAuthState.AuthenticationComplete -> {
            // Lockout errors are skipped here because the button label already reports the
            // lockout.
            if (
                state.result is BiometricAuthResult.Error
                && !state.isLockedOut()
                && !errorShown
            ) {
                // The flag is set while showing the toast, so recomposing with the same
                // AuthenticationComplete state does not toast again. For example, Error is toasted
                // once, and a later AuthenticationStarted resets the flag for the next failure.
                errorShown = true
                Toast.makeText(
                    LocalContext.current,
                    R.string.biometric_unlock_description_error_general,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        else -> Unit
    }
}

/**
 * True only for AuthenticationComplete whose result is CredentialsUnlockRequired or
 * ExternalAuthInvalidated. For example, an invalidated result turns the button red and asks for
 * the master password, and every other state gives false.
 */
private val BiometricAuthState.requiresCredentials: Boolean
    get() = this is BiometricAuthState.AuthenticationComplete &&
            (result == BiometricAuthResult.CredentialsUnlockRequired ||
                    result == BiometricAuthResult.Error.ExternalAuthInvalidated)
