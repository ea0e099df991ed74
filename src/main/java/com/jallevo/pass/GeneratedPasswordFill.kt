package com.jallevo.pass

import com.jallevo.compose.text.TextFieldState

import androidx.compose.runtime.State

internal suspend inline fun fillGeneratedPassword(
    textFieldState: TextFieldState,
    generatedPasswordDelegate: State<String>
) {
    val password = generatedPasswordDelegate.value
    // When the password is blank, setText is skipped and the field keeps its current
    // text.
    if (!password.isBlank()) {
        textFieldState.text = password
    }
}
