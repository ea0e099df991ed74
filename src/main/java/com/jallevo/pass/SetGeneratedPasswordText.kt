/*
 * Copies the generated password into the text field unless the password is empty or whitespace
 * only, in which case the existing text stays in place.
 */
package com.jallevo.pass

import androidx.compose.runtime.State
import com.jallevo.compose.text.TextFieldState

internal suspend fun setGeneratedPasswordText(
    textFieldState: TextFieldState,
    generatedPassword: State<String>,
) {
    if (!generatedPassword.value.isBlank()) {
        textFieldState.text = generatedPassword.value
    }
}
