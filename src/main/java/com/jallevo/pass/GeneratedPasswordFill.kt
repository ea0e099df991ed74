package com.jallevo.pass

import com.jallevo.compose.text.TextFieldState

import unnamed.jb8
import unnamed.pe8

internal suspend inline fun fillGeneratedPassword(
    textFieldState: TextFieldState,
    generatedPasswordDelegate: jb8<String>
) {
    val password = generatedPasswordDelegate.value
    // When pe8.I returns true for the password, setText is skipped and the field keeps its current
    // text.
    if (!pe8.I(password)) {
        textFieldState.setText(password)
    }
}
