/*
 * Keeps a text field's error message in step with a validator. The first effect reruns validation
 * whenever the enabled flag, the text or the extra key changes. The second effect turns each
 * result into the message written back to the state. When the enable predicate returns false, the
 * result is forced to Valid, which clears the message. The skip helpers supply a predicate that
 * stays false until the text first differs from its starting value.
 */
@file:JvmName("TextFieldValidationKt")

package com.jallevo.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.jallevo.validators.ValidationResult

@Composable
fun <T> TextFieldValidation(textFieldState: TextFieldState,
                            validationKey: Any? = null,
                            validator: (text: String) -> ValidationResult<T>,

                            validationEnabled: @Composable (result: ValidationResult<T>?,
                                                            textFieldState: TextFieldState) -> Boolean = { _, _ -> true },

                            messageResolver: (reason: T) -> String) {

    var validationResult by remember { mutableStateOf<ValidationResult<T>?>(null) }
    var validationEnabledState by remember { mutableStateOf(false) }
    // Called on every recomposition with the last result, so the predicate can depend on what
    // validation reported before.
    validationEnabledState = validationEnabled(validationResult, textFieldState)
    val text = textFieldState.text

    LaunchedEffect(validationEnabledState, text, validationKey) {
        if (!validationEnabledState) {
            validationResult = ValidationResult.Valid()
            return@LaunchedEffect
        }
        validationResult = validator(textFieldState.text)
    }

    LaunchedEffect(validationResult) {
        val result = validationResult
        // The result is null only before the first effect has run, and it clears the message just
        // as Valid does.
        val errorMessage = when (result) {
            is ValidationResult.Invalid -> messageResolver(result.reason)
            is ValidationResult.Valid, null -> ""
        }

        textFieldState.errorMessage = errorMessage
    }

}

@Composable
fun <T> skipValidationUntilChanged(): @Composable (ValidationResult<T>?, TextFieldState) -> Boolean {
    return remember<@Composable (ValidationResult<T>?, TextFieldState) -> Boolean> {
        { _, state -> skipValidationUntilChanged(state) }
    }
}

// Enables validation only once the text has differed from its initial value.
@Composable
fun skipValidationUntilChanged(textFieldState: TextFieldState): Boolean {
    // Taken on first composition only; once the flag is set, it stays true even if the text goes
    // back to this value.
    val lastValidationText = remember { textFieldState.text }
    var hasTextChangedBefore by rememberSaveable { mutableStateOf(false) }

    if(!hasTextChangedBefore && textFieldState.text != lastValidationText){
        hasTextChangedBefore = true
    }

    return hasTextChangedBefore
}
