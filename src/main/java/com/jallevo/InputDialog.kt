/*
 * Shows a one-field input dialog that validates its text on every composition and shows an error
 * only once the user has typed. The text and an edited flag live in saveable state, so both
 * survive configuration changes. The validator runs against the current text each time the dialog
 * composes, and that single result drives both the error line under the field and the enabled
 * state of the confirm button.
 */
package com.jallevo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.jallevo.validators.ValidationResult
import com.jallevo.validators.Validator

/**
 * A dialog with one text field. The positive button stays disabled until [validator] accepts the
 * text; once the user has typed, an invalid text shows [errorMessageResolver]'s message under the
 * field. The positive button hands the text to [onPositiveButtonClick].
 */
@Composable
fun <E : Any> InputDialog(
    modifier: Modifier = Modifier,
    title: String,
    placeholder: String? = null,
    positiveButtonText: String,
    onPositiveButtonClick: (String) -> Unit,
    negativeButtonText: String,
    onNegativeButtonClick: () -> Unit,
    validator: Validator<String, out E>,
    errorMessageResolver: (E) -> String,
    initialIcon: ImageVector? = null,
    initialValue: String = "",
) {
    // Restored across recreation, so initialValue is read only on the first composition; passing a
    // different initialValue later does not reset the text.
    var text by rememberSaveable { mutableStateOf(initialValue) }
    // Stays false until the first keystroke, so an empty initial value that the validator rejects
    // shows no error at first; once set it is never cleared.
    var edited by rememberSaveable { mutableStateOf(false) }
    val result = validator.validate(text)
    // Pulls the reason out of an Invalid result; a valid result yields null, which hides both the
    // error color and the supporting text.
    @Suppress("UNCHECKED_CAST")
    val error = (result as? ValidationResult.Invalid<*>)?.reason as E?
    AlertDialog(
        modifier = modifier,
        onDismissRequest = onNegativeButtonClick,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = text,
                onValueChange = {
                    text = it
                    edited = true
                },
                singleLine = true,
                placeholder = placeholder?.let { { Text(it) } },
                leadingIcon = initialIcon?.let { { Icon(it, contentDescription = null) } },
                isError = edited && error != null,
                supportingText = if (edited && error != null) {
                    { Text(errorMessageResolver(error)) }
                } else null,
            )
        },
        confirmButton = {
            TextButton(onClick = { onPositiveButtonClick(text) }, enabled = result.isValid) {
                Text(positiveButtonText)
            }
        },
        dismissButton = {
            TextButton(onClick = onNegativeButtonClick) {
                // Dismissing the dialog by tapping outside it or pressing back calls the same
                // onNegativeButtonClick as this button.
                Text(negativeButtonText)
            }
        },
    )
}
