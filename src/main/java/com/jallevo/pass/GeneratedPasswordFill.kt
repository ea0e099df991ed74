package com.jallevo.pass

import com.jallevo.compose.text.TextFieldState

import androidx.compose.runtime.State as jb8

internal suspend inline fun fillGeneratedPassword(
    textFieldState: TextFieldState,
    generatedPasswordDelegate: jb8<String>
) {
    val password = generatedPasswordDelegate.value
    // When the password is blank, setText is skipped and the field keeps its current
    // text.
    if (!password.isBlank()) {
        textFieldState.text = password
    }
}
