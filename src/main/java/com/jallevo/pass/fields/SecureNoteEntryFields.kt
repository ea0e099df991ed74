/*
 * Renders the multi-line note field of a secure note entry; the caller's value is pushed into a
 * remembered field state, checked with the secure note validator, and shown in an outlined field
 * whose edits update that state and go back to the caller.
 */
package com.jallevo.pass.fields

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.validateTextFieldState
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.SecureNoteEntryDataValidator

@Composable
internal fun SecureNoteEntryValueTextField(
    value: String,
    enabled: Boolean = true,
    shouldValidate: Boolean = true,
    errorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    onValueChange: (String) -> Unit = {}
) {
    val fieldState = rememberTextFieldState()
    // Overwritten on every recomposition, so the caller's value stays the source of truth and
    // local edits last only until the next recomposition.
    fieldState.text = value
    // Runs on each recomposition, after the text is set, so it checks the current value.
    fieldState.validateTextFieldState(
        validate = shouldValidate,
        validator = SecureNoteEntryDataValidator.secureNoteValidator,
        errorMessageResolver = errorMessageResolver
    )
    TextFieldContainer(
        state = fieldState,
        modifier = Modifier.padding(top = 8.dp),
    ) { state ->
        OutlinedTextField(
            value = state.text,
            onValueChange = {
                state.text = it
                onValueChange(it)
            },
            modifier = (if (enabled) Modifier.heightIn(min = 150.dp, max = 200.dp) else Modifier.wrapContentHeight())
                .fillMaxWidth(1.0f),
            singleLine = false,
            label = stringResource(id = R.string.label_field_note),
            isError = !state.errorMessage.isNullOrBlank(),
            trailingIcon = copyFieldButton(editing = enabled, value = value),
            colors = entryDataTextFieldContainerColors(enabled),
            enabled = enabled,
        )
    }
}
