/*
 * Renders an email input and attaches email validation to it; both calls get the same
 * TextFieldState, so the validator checks exactly the text the field edits.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.jallevo.TextInputScreenField
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.TextFieldValidation
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.compose.text.skipValidationUntilChanged
import com.jallevo.emailValidator
import com.jallevo.pass.ui.account.R
import com.jallevo.rememberDefaultEmailErrorResolver

@Composable
fun EmailTextField(
    state: TextFieldState = rememberTextFieldState(),
    enabled: Boolean = true,
    onValueChange: (String) -> Unit = {},
    onValueSubmitted: ((String) -> Unit)? = null
) {
    // Shows the email keyboard and passes onValueSubmitted through as onDone, so a caller that
    // gives no handler passes null.
    TextInputScreenField(
        text = stringResource(R.string.label_email_address),
        state = state,
        enabled = enabled,
        keyboardType = KeyboardType.Email,
        onDone = onValueSubmitted,
        onValueChange = onValueChange,
    )
    // Checks the text with emailValidator, using the default email error resolver for messages,
    // and starts only after skipValidationUntilChanged() allows it.
    TextFieldValidation(
        textFieldState = state,
        validator = emailValidator::validate,
        validationEnabled = skipValidationUntilChanged(),
        messageResolver = rememberDefaultEmailErrorResolver()
    )
}
