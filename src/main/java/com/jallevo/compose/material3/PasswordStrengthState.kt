/*
 * Holds the password and its strength score as observable Compose state.
 */
package com.jallevo.compose.material3

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class PasswordStrengthState {
    var password: String by mutableStateOf("")
    /**
     * NaN until calculated.
     */
    var score: Float by mutableStateOf(Float.NaN)
        internal set
}
