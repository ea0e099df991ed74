/*
 * Compose screens that drive biometric unlock set-up from the state flow of a
 * BiometricAuthController. BiometricSetupScreen first asks for the master password and passes it
 * to startSetup. It returns to the password screen when set-up failed with
 * InvalidCredentialsException. InitialBiometricSetupScreen instead starts set-up from a seed. Both
 * render BiometricSetupContent, which maps each state to a loading screen, to the system prompt
 * plus a message column, or to a one-time call to onDone when set-up completes.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.EnterPasswordScreen
import com.jallevo.biometric.BiometricAuthController
import com.jallevo.biometric.BiometricAuthResult
import com.jallevo.biometric.BiometricAuthState
import com.jallevo.compose.biometric.BiometricAuthPrompt
import com.jallevo.pass.accounts.InvalidCredentialsException
import com.jallevo.pass.ui.biometric.R
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State

/**
 * Sets up biometric unlock on [model] with the master password, asked for here (a wrong one stays
 * on the password screen with its message): shows the system prompt while the set-up waits for it,
 * and leaves through [onDismiss] once set-up is complete, or when the user backs out after a failure.
 */
@Composable
fun BiometricSetupScreen(
    title: String,
    description: String,
    dismissLabel: String,
    model: BiometricAuthController,
    onDismiss: () -> Unit
) {
    // Collecting the flow recomposes this screen on every state change, and that is what moves it
    // between password entry, the prompt and completion.
    val state by model.state.collectAsState()
    // Unwraps SetupFailed, then Error.Other, then its cause. Any other failure leaves this null
    // and shows the general error content instead.
    val passwordError = ((state as? BiometricAuthState.SetupFailed)?.reason as? BiometricAuthResult.Error.Other)?.cause as? InvalidCredentialsException
    // RequiresSetup asks for the password first. A wrong password shows the same screen again with
    // the error state.
    if (state == BiometricAuthState.RequiresSetup || passwordError != null) {
        EnterPasswordScreen(
            state = passwordError?.let { State.Error<Unit>(it) } ?: State.None<Unit>(),
            onUnlockRequest = { model.startSetup(it) },
        )
        // Returning here keeps the set-up content from also being drawn beneath the password
        // screen.
        return
    }
    // onEnable is null because the password screen above starts set-up, so the enable button never
    // shows here. Finishing and dismissing both go to onDismiss.
    BiometricSetupContent(
        modifier = Modifier,
        state = state,
        title = title,
        description = description,
        dismissLabel = dismissLabel,
        onDone = onDismiss,
        onEnable = null,
        onDismiss = onDismiss,
        dismissButtonLabel = stringResource(R.string.biometric_unlock_label_button_setup_screen_back_to_settings)
    )
}

/**
 * Offered once a new account is registered: turns on biometric unlock with the account's [seed], or
 * lets the user skip it. Either way registration completes through [onRegistrationComplete].
 */
@Composable
fun InitialBiometricSetupScreen(
    modifier: Modifier,
    title: String,
    description: String,
    dismissLabel: String,
    seed: Seed?,
    model: BiometricAuthController,
    onRegistrationComplete: () -> Unit
) {
    val state by model.state.collectAsState()
    // A null seed gives a null onEnable, which hides the enable button so that only skipping is
    // offered. Skipping and finishing both complete registration.
    BiometricSetupContent(
        modifier = modifier,
        state = state,
        title = title,
        description = description,
        dismissLabel = dismissLabel,
        onDone = onRegistrationComplete,
        onEnable = seed?.let { { model.startSetup(it) } },
        onDismiss = onRegistrationComplete,
        dismissButtonLabel = dismissLabel
    )
}

@Composable
private fun BiometricSetupContent(
    modifier: Modifier,
    state: BiometricAuthState,
    title: String,
    description: String,
    dismissLabel: String,
    onDone: () -> Unit,
    onEnable: (() -> Unit)?,
    onDismiss: () -> Unit,
    dismissButtonLabel: String,
) {
    // These four states are waits with nothing for the user to act on, so a loading screen stands
    // in.
    when (state) {
        BiometricAuthState.None,
        BiometricAuthState.Initializing,
        BiometricAuthState.StartingSetup,
        BiometricAuthState.CompletingSetup -> LoadingScreen(modifier)

        BiometricAuthState.SetupComplete -> {
            // Keyed on Unit, the effect runs onDone once on entering SetupComplete, not on every
            // recomposition. The loading screen shows until the caller moves on.
            LaunchedEffect(Unit) { onDone() }
            LoadingScreen(modifier)
        }

        else -> {
            // Only SetupStarted carries the callback and the crypto object, so the prompt is shown
            // only then, over the message column.
            if (state is BiometricAuthState.SetupStarted) {
                BiometricAuthPrompt(
                    title = title,
                    subtitle = description,
                    negativeButtonText = dismissLabel,
                    authCallback = state.authResultCallback,
                    cryptoObject = state.cryptoObject
                )
            }
            Column(
                modifier = modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = title, style = MaterialTheme.typography.headlineSmall)
                // SetupFailed and NotAvailable show the general error text. Every other state
                // reaching here, such as RequiresSetup or SetupStarted, shows the banner text.
                Text(
                    text = when (state) {
                        is BiometricAuthState.SetupFailed, is BiometricAuthState.NotAvailable ->
                            stringResource(R.string.biometric_unlock_description_error_general)
                        else -> stringResource(R.string.biometric_unlock_description_banner)
                    },
                    style = MaterialTheme.typography.bodyMedium
                )
                // The enable button appears only when a start action exists and set-up has not
                // begun or has failed, so a failed set-up can be retried.
                if (onEnable != null && (state == BiometricAuthState.RequiresSetup || state is BiometricAuthState.SetupFailed)) {
                    Button(onClick = onEnable, modifier = Modifier.fillMaxWidth()) {
                        Text(text = stringResource(R.string.biometric_unlock_label_enable))
                    }
                }
                // The dismiss button is always present in this branch, so the user can leave after
                // a failure or when biometrics are not available.
                TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
                    Text(text = dismissButtonLabel)
                }
            }
        }
    }
}
