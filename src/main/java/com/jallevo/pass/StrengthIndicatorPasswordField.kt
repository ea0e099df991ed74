/*
 * A composable password field that checks its input with the credentials password validator and
 * shows a masked text field, with a strength indicator below it, in one container. The default
 * strengthState is remembered from state.text, and its password is set again on every
 * recomposition so the indicator follows the typed text. A strengthState passed in by the caller
 * is not updated here, so the caller must keep it in step. Validation runs on each recomposition
 * before the container is composed.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.rememberPasswordStrengthState
import com.jallevo.compose.material3.PasswordStrengthIndicator
import com.jallevo.compose.material3.PasswordStrengthState
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.material3.MaskedTextField
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.utils.validateTextFieldState
import com.jallevo.validators.CredentialsEntryDataValidator
import com.jallevo.validators.DynamicStringValidationError

@Composable
fun StrengthIndicatorPasswordField(
    modifier: Modifier = Modifier,
    state: TextFieldState = rememberTextFieldState(),
    strengthState: PasswordStrengthState = rememberPasswordStrengthState(state.text).apply { password = state.text },
    enabled: Boolean = true,
    label: String,
    validate: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    trailingIcon: @Composable (() -> Unit)? = null,
    errorMessage: (DynamicStringValidationError) -> String = { "" },
    onValueChange: (String) -> Unit = {},
    textStyle: TextStyle = LocalTextStyle.current,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
) {
    // The validate flag and errorMessage are passed on here; errorMessage turns a validation error
    // into display text, and by default it gives an empty string.
    state.validateTextFieldState(validate, CredentialsEntryDataValidator.passwordValidator, errorMessage)
    // This lambda's state hides the outer parameter and is the value TextFieldContainer passes in;
    // the caller's modifier is applied only to the container.
    TextFieldContainer(modifier, state) { state ->
        MaskedTextField(
            modifier = Modifier.fillMaxWidth(),
            state = state,
            enabled = enabled,
            label = label,
            onValueChange = onValueChange,
            trailingIcon = trailingIcon,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            textStyle = textStyle,
            colors = colors,
        )
        // The indicator gets its own full-width modifier, with a 4 dp gap above it, so it lines up
        // under the masked field.
        PasswordStrengthIndicator(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            state = strengthState
        )
    }

}
