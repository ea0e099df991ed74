/*
 * Three composable text fields show a credential entry's password, URL and username, each driven
 * by a caller-supplied value. Each keeps a remembered TextFieldState but writes value into it on
 * every recomposition, so the caller's string decides what is shown and edits leave only through
 * callbacks. isCopyEnabled switches each field between copy mode, with a copyFieldButton icon, and
 * editing mode. The URL and username fields run a CredentialsEntryDataValidator check on each
 * recomposition, while the password field passes its validate flag and error resolver on to
 * StrengthIndicatorPasswordField.
 */
package com.jallevo.pass.fields

import android.content.ContentResolver
import android.net.Uri
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.StrengthIndicatorPasswordField
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.validateTextFieldState
import com.jallevo.validators.CredentialsEntryDataValidator
import com.jallevo.validators.DynamicStringValidationError

/**
 * In copy mode the password field is disabled through enabled = !isCopyEnabled, while the URL and
 * username fields stay enabled and are only made read-only.
 */
@Composable
fun CredentialEntryPasswordTextField(
    modifier: Modifier = Modifier,
    value: String,
    isCopyEnabled: Boolean = true,
    isValidationEnabled: Boolean = true,
    validationErrorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    onValueChange: (String) -> Unit = ::ignorePasswordText,
) {
    // The text argument seeds the state only on first composition, so the next line is what picks
    // up later changes to value.
    val state = rememberTextFieldState(text = value)
    state.text = value

    StrengthIndicatorPasswordField(
        modifier = modifier,
        state = state,
        label = stringResource(id = R.string.label_password),
        trailingIcon = copyFieldButton(
            editing = !isCopyEnabled,
            value = value,
        ),
        colors = entryDataTextFieldContainerColors(isCopyEnabled),
        enabled = !isCopyEnabled,
        validate = isValidationEnabled,
        errorMessage = validationErrorMessageResolver,
        onValueChange = { text ->
            onPasswordValueChange(
                state = state,
                onValueChange = onValueChange,
                value = text
            )
        },
    )
}

/**
 * Default listener that discards edits, so the field can be shown without a callback.
 */
private fun ignorePasswordText(value: String) = Unit

/**
 * The edit is stored in state before the caller is told, so the field shows the typed text at
 * once. If the caller does not pass the new text back as value, the next recomposition puts the
 * old value back.
 */
private fun onPasswordValueChange(
    state: TextFieldState,
    onValueChange: (String) -> Unit,
    value: String
) {
    state.text = value
    onValueChange.invoke(value)
}

@Composable
fun CredentialEntryUrlTextField(
    modifier: Modifier = Modifier,
    value: String,
    label: String? = null,
    isCopyEnabled: Boolean = true,
    isValidationEnabled: Boolean = true,
    validationErrorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    trailingAction: () -> Unit = ::noOpUrlAction,
    onValueChange: (String) -> Unit = ::ignoreUrlText,
    onUrlInputChange: (String) -> Unit = ::ignoreUrlInput,
) {
    // The state starts empty and the next line fills it, so it matches value on every pass.
    val state = rememberTextFieldState()
    state.text = value
    // Validation runs again on each recomposition and sets state.errorMessage, which drives
    // isError below.
    state.validateTextFieldState(
        validate = isValidationEnabled,
        validator = CredentialsEntryDataValidator.uriValidator,
        errorMessageResolver = validationErrorMessageResolver
    )

    TextFieldContainer(
        modifier = modifier,
        state = state,
        widget = { state ->
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(fraction = 1F),
                value = state.text,
                onValueChange = { text ->
                    onUrlValueChange(
                        state = state,
                        onUrlInputChange = onUrlInputChange,
                        value = text
                    )
                },
                readOnly = isCopyEnabled,
                label = label,
                placeholder = "https://",
                trailingIcon = if (isCopyEnabled) {
                    {
                        // This button appears only in copy mode, where the field is read-only. It
                        // runs trailingAction rather than touching the text.
                        // The copy button stands beside it.
                        Row {
                        // This button runs the caller's trailingAction and does not change the
                        // field's text.
                        IconButton(onClick = trailingAction) {
                            Icon(
                                painter = painterResource(id = com.jallevo.pass.R.drawable.drive_ic_plus),
                                contentDescription = null
                            )
                        }
                        // copyFieldButton returns a nullable composable, so the safe call draws
                        // nothing when it is null.
                        copyFieldButton(editing = !isCopyEnabled, value = value)?.invoke()
                        }
                    }
                } else {
                    {
                        IconButton(
                            onClick = { onValueChange.invoke(state.text) },
                            enabled = remember(state.text) { state.text.canOpenAsUrl() }
                        ) {
                            Icon(
                                painter = painterResource(id = com.jallevo.pass.R.drawable.drive_ic_cloud__folder_link),
                                contentDescription = null
                            )
                        }
                    }
                },
                isError = state.errorMessage.isNotBlank(),
                colors = entryDataTextFieldContainerColors(isCopyEnabled),
            )
        },
    )
}

/**
 * Default trailingAction that does nothing.
 */
private fun noOpUrlAction() = Unit

private fun ignoreUrlText(value: String) = Unit

private fun ignoreUrlInput(value: String) = Unit

/**
 * Follows the same order as onPasswordValueChange: the state is updated first, then
 * onUrlInputChange is called.
 */
private fun onUrlValueChange(
    state: TextFieldState,
    onUrlInputChange: (String) -> Unit,
    value: String
) {
    state.text = value
    onUrlInputChange.invoke(value)
}

/**
 * Username field with 8dp of bottom padding. It has the same copy and editing modes as the URL
 * field and checks its text with usernameValidator.
 */
@Composable
fun UsernameTextField(
    modifier: Modifier = Modifier,
    value: String,
    isCopyEnabled: Boolean = true,
    isValidationEnabled: Boolean = true,
    validationErrorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    onValueChange: (String) -> Unit = ::ignoreUsernameText,
) {
    val state = rememberTextFieldState()
    state.text = value
    state.validateTextFieldState(
        validate = isValidationEnabled,
        validator = CredentialsEntryDataValidator.usernameValidator,
        errorMessageResolver = validationErrorMessageResolver
    )

    // The edit lambda below updates state before calling onValueChange, in the same order as the
    // helpers above.
    TextFieldContainer(
        modifier = modifier.padding(bottom = 8.dp),
        state = state,
        widget = { state ->
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(fraction = 1F),
                value = state.text,
                onValueChange = { text ->
                    state.text = text
                    onValueChange.invoke(text)
                },
                readOnly = isCopyEnabled,
                label = stringResource(id = R.string.label_username),
                isError = state.errorMessage.isNotBlank(),
                colors = entryDataTextFieldContainerColors(isCopyEnabled),
                trailingIcon = copyFieldButton(
                    editing = !isCopyEnabled,
                    value = value
                ),
            )
        },
    )
}

private fun ignoreUsernameText(value: String) = Unit

// File URIs and URLs with a blank host can't be opened.
private fun String.canOpenAsUrl(): Boolean {
    return with(Uri.parse(this)) {
        scheme != ContentResolver.SCHEME_FILE && (scheme == null || host == null || host!!.isNotBlank())
    }
}
