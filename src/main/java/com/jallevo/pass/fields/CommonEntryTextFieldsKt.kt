/*
 * Provides Compose fields for editing an entry's note and title, plus a button that copies a value
 * to the clipboard. Each field remembers its own TextFieldState but overwrites its text with the
 * caller's value on every recomposition. It then runs the matching EntryDataValidator rule through
 * validateTextFieldState and passes the state to TextFieldContainer with a widget lambda that
 * draws an OutlinedTextField from it. An edit writes the state first and then notifies the caller,
 * whose value comes back on the next recomposition. copyFieldButton decides whether a copy action
 * is offered, and entryDataTextFieldContainerColors gives both fields the same colors.
 */
package com.jallevo.pass.fields

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.validateTextFieldState
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.EntryDataValidator

// Must be provided by the host; reading it without a provider fails.
internal val LocalValidationErrorMessageResolver: ProvidableCompositionLocal<(DynamicStringValidationError) -> String> =
    staticCompositionLocalOf { throw IllegalStateException("Not set") }

@Composable
internal fun EntryNoteTextField(
    value: String,
    enabled: Boolean = true,
    label: String = stringResource(R.string.label_note),
    validate: Boolean = true,
    errorMessageResolver: (DynamicStringValidationError) -> String =
        LocalValidationErrorMessageResolver.current,
    onChange: (String) -> Unit = {}
) {
    // The state survives recomposition, but the next line resets its text to value each time, so
    // the caller's value always wins over any text the caller did not store.
    val textFieldState = rememberTextFieldState()
    textFieldState.text = value
    val validator = EntryDataValidator.noteValidator
    // Runs after the text is synced, so the note rule is checked against the current value rather
    // than the one from the previous composition.
    validateTextFieldState(
        textState = textFieldState,
        validate = validate,
        validator = validator,
        errorMessageResolver = errorMessageResolver
    )

    TextFieldContainer(
        state = textFieldState,
        widget = { state: TextFieldState ->
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = state.text,
                onValueChange = remember(state, onChange) {
                    { newText: String ->
                        state.text = newText
                        // The state is written before the caller is told, so the field already
                        // shows the new text even if the caller is slow to feed it back.
                        onChange(newText)
                    }
                },
                enabled = enabled,
                label = label,
                isError = state.errorMessage.isNullOrBlank().not(),
                singleLine = false,
                maxLines = if (!enabled) Int.MAX_VALUE else 5,
                colors = entryDataTextFieldContainerColors(enabled)
            )
        }
    )
}


/**
 * Works like the note field, but its label is fixed, it sets no line limit and the caller's
 * modifier goes on the container instead of the inner text field.
 */
@Composable
internal fun EntryTitleTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    validate: Boolean = true,
    errorMessageResolver: (DynamicStringValidationError) -> String =
        LocalValidationErrorMessageResolver.current,
    onChange: (String) -> Unit = {}
) {
    val textFieldState = rememberTextFieldState()
    textFieldState.text = value
    val validator = EntryDataValidator.titleValidator
    validateTextFieldState(
        textState = textFieldState,
        validate = validate,
        validator = validator,
        errorMessageResolver = errorMessageResolver
    )

    TextFieldContainer(
        modifier = modifier,
        state = textFieldState,
        widget = { state: TextFieldState ->
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = state.text,
                onValueChange = remember(state, onChange) {
                    { newText: String ->
                        state.text = newText
                        onChange(newText)
                    }
                },
                enabled = enabled,
                label = stringResource(R.string.label_field_title),
                isError = state.errorMessage.isNullOrBlank().not(),
                singleLine = false,
                colors = entryDataTextFieldContainerColors(enabled)
            )
        }
    )
}

@Composable
internal fun CopyFieldButton(value: String) {
    // Clipboard and context are read here because composition locals can only be read during
    // composition, not inside the click handler.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    IconButton(
        onClick = remember(clipboardManager, value, context) {
            {
                // Copies the value as plain text with no styling, then shows a short toast as
                // confirmation.
                clipboardManager.setText(AnnotatedString(value))
                Toast.makeText(context, context.getString(R.string.label_copied), Toast.LENGTH_SHORT)
                    .show()
            }
        },
        content = {
            Icon(imageVector = Icons.Outlined.ContentCopy, contentDescription = null)
        }
    )
}

/**
 * Returns a slot only in view mode with visible content; for example, editing = true or a value of
 * "  " gives null, so no copy button is shown.
 */
internal fun copyFieldButton(editing: Boolean, value: String): (@Composable () -> Unit)? {
    return if (!editing && value.isNotBlank()) {
        {
            CopyFieldButton(value)
        }
    } else {
        null
    }
}

// Disabled fields are shown with variant surface colors instead of the default disabled look.
@Composable
internal fun entryDataTextFieldContainerColors(enabled: Boolean): TextFieldColors {
    // Editable fields keep the stock outlined colors; only the read-only look is overridden below.
    if (enabled) {
        return OutlinedTextFieldDefaults.colors()
    }
    return OutlinedTextFieldDefaults.colors(
        disabledTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
        focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
        unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
        disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
        disabledLeadingIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
        disabledTrailingIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
        disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
