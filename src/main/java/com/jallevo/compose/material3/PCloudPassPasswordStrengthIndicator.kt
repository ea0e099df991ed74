/*
 * Both public functions forward to overloads that take a scoring function, passing
 * calculatePasswordStrength, which turns the score from PasswordStrength.default into a fraction
 * from 0 to 1.
 */
package com.jallevo.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jallevo.PasswordStrength

@Composable
public fun PasswordStrengthIndicator(
    modifier: Modifier = Modifier,
    color: @Composable (score: Float) -> Color = { score ->
        defaultPasswordStrengthColor(score)
    },
    password: String,
) {
    PasswordStrengthIndicator(
        modifier,
        color,
        password,
        ::calculatePasswordStrength
    )
}

internal fun calculatePasswordStrength(password: String): Float {
    // Clamping before dividing keeps the result within 0..1 for any score: 130 gives 1.0, 42 gives
    // 0.42, and -5 gives 0.
    return PasswordStrength.default.getScore(password)
        .toFloat()
        .coerceIn(0f..100f) / 100
}

@Composable
public fun rememberPasswordStrengthState(
    password: String = "",
): PasswordStrengthState {
    return rememberPasswordStrengthState(
        password = password,
        calculateStrength = ::calculatePasswordStrength
    )
}
