/*
 * Composes the form for changing the master password. It takes the operation state and a callback,
 * collects the current, new and confirmed passwords, and passes the current and new ones to
 * onSetMasterPassword once the setup widget reports a confirmed password. A Loaded state shows a
 * toast and navigates back. An invalid-credentials error stays on the form as a field message,
 * while any other error replaces the form with an error screen.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.MaskedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.hasError
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.accounts.InvalidCredentialsException
import com.jallevo.pass.ui.settings.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.MasterPasswordDisclaimer
import com.jallevo.utils.MasterPasswordSetupWidget
import com.jallevo.utils.State

@Composable
fun ChangeMasterPasswordScreen(
    state: State<*>,
    onBackClick: () -> Unit = { },
    onSetMasterPassword: (currentPassword: String, newPassword: String) -> Unit
) {
    /** Screen State */
    val isLoading = state is State.Loading
    val currentPasswordState = rememberTextFieldState()
    val newPasswordState = rememberTextFieldState()
    val confirmedPasswordState = rememberTextFieldState()
    // Recomputed only when state changes; it is true just for an Error wrapping
    // InvalidCredentialsException, which is shown inline rather than on the error screen.
    val isInvalid = remember(state) { state is State.Error && state.error is InvalidCredentialsException }
    // Reassigned on every recomposition, so the message stays while isInvalid holds and becomes an
    // empty string otherwise.
    currentPasswordState.errorMessage = (
        if (isInvalid) {
            stringResource(id = R.string.label_invalid_password)
        } else {
            ""
        }
    )

    // derivedStateOf re-evaluates only when the texts it reads change. An empty current password
    // never counts as a match: "" and "" gives false, while "abc" and "abc" gives true.
    val isPreviousAndNewSame by remember {
        derivedStateOf {
            currentPasswordState.text.isNotEmpty() && newPasswordState.text == currentPasswordState.text
        }
    }
    newPasswordState.errorMessage = (
        if (isPreviousAndNewSame) {
            stringResource(R.string.error_current_password_matche_new)
        } else {
            ""
        }
    )

    // On success nothing else is drawn. The effect is keyed on state, so it runs once per Loaded
    // instance, showing the toast before calling onBackClick, and the return skips the scaffold.
    if (state is State.Loaded) {
        val context = LocalContext.current
        LaunchedEffect(state) {
            Toast.makeText(
                context,
                context.getString(R.string.label_master_password_changed),
                Toast.LENGTH_LONG
            )
                .show()
            onBackClick()
        }
        return
    }

    DefaultTopBarScaffold(
        title = stringResource(id = R.string.label_change_master_password),
        onNavigationClick = onBackClick
    ) { innerPadding ->
        if (state is State.Error && !isInvalid) {
            ErrorMessageScreen(modifier = Modifier.padding(innerPadding), throwable = state.error)
        } else {
            // Gates the widget's first section, so it stays disabled until the current password is
            // non-empty and hasError is false.
            val isCurrentPasswordValid by remember { derivedStateOf { isCurrentPasswordValid(currentPasswordState) } }
            // The new and confirmed fields live inside the widget, and its confirmed-password
            // callback pairs the new password with the current field's text.
            MasterPasswordSetupWidget(
                modifier = Modifier.padding(innerPadding),
                passwordState = newPasswordState,
                passwordLabel = stringResource(R.string.label_new_master_password),
                confirmedPasswordState = confirmedPasswordState,
                confirmedPasswordLabel = stringResource(R.string.label_confirm_new_master_password),
                createMasterPasswordButtonLabel = stringResource(R.string.label_change_master_password),
                isFirstSectionEnabled = isCurrentPasswordValid,
                isSecondSectionEnabled = isLoading,
                onConfirmedPasswordChanged = { newPassword -> submitNewPassword(onSetMasterPassword, currentPasswordState, newPassword) }
            ) {
                MasterPasswordDisclaimer()
                // The current-password field sits in the widget's content slot, below the
                // disclaimer.
                TextFieldContainer(
                    modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                    state = currentPasswordState
                ) { fieldState ->
                    currentPasswordField(isLoading, currentPasswordState, this, fieldState)
                }
            }
        }
    }
}

/**
 * Empty callback with the same shape as onSetMasterPassword, so the preview can supply one.
 */
private fun noOpPasswordCallback(previous: String, new: String) {

}

/**
 * Reads text, so inside derivedStateOf the result follows each edit.
 */
private fun isCurrentPasswordValid(
    currentPasswordState: TextFieldState,
) = currentPasswordState.text.isNotEmpty() && !currentPasswordState.hasError


private fun submitNewPassword(
    onSetMasterPassword: (currentPassword: String, newPassword: String) -> Unit,
    currentPasswordState: TextFieldState,
    newPassword: String,
) {
    // The current password is read when the callback fires, not when the screen was composed.
    onSetMasterPassword(currentPasswordState.text, newPassword)
}

private fun clearErrorMessage(errorState: TextFieldState, it: String) {
    // Clears the inline invalid-password message each time the user edits the current password.
    errorState.errorMessage = ""
}

@Composable
private fun currentPasswordField(
    loading: Boolean,
    state: TextFieldState,
    scope: ColumnScope,
    fieldState: TextFieldState
) {
    // Disabled while loading; the keyboard shows a Next action instead of Done.
    MaskedTextField(
        modifier = Modifier.fillMaxWidth(),
        state = fieldState,
        label = stringResource(R.string.label_current_master_password),
        enabled = !loading,
        onValueChange = { clearErrorMessage(state, it) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
    )
}

@Preview
@Composable
fun ChangeMasterPasswordScreenPreview() {
    // Previews the invalid-credentials case, so the form renders with the inline error on the
    // current-password field.
    ChangeMasterPasswordScreen(
        state = State.Error<Unit>(InvalidCredentialsException()),
        onSetMasterPassword = ::noOpPasswordCallback
    )
}
