/*
 * Adds derived error views and a factory that remembers the state and restores it through its
 * Saver.
 */
@file:JvmName("TextFieldStateKt")

package com.jallevo.compose.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

val TextFieldState.hasError
    get() = errorMessage.isNotBlank()

@Composable
fun rememberTextFieldState(text: String = "",
                                             supportText: String = "",
                                             errorMessage: String = ""): TextFieldState {
    return rememberSaveable(saver = TextFieldState.Saver,
            init = {
                TextFieldState(text, supportText, errorMessage)
            })
}

/**
 * A non-empty error hides the helper text; e.g. error "" with support "Hint" gives "Hint".
 */
val TextFieldState.secondaryText
    get() = errorMessage.ifEmpty { supportText }
