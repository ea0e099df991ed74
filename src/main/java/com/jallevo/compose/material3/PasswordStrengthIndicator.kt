/*
 * Draws a password's strength as an animated linear bar. The password-taking overload remembers a
 * state, writes the current password into it on each recomposition, and passes the state to the
 * state-taking overload. That overload animates the score and its color into a
 * LinearProgressIndicator. The score is recomputed on Dispatchers.Default when the password or the
 * strength function changes.
 */
package com.jallevo.compose.material3

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Milliseconds used by both the progress tween and the color tween.
 */
private const val DefaultAnimationDuration = 250

@Composable
fun PasswordStrengthIndicator(
    modifier: Modifier = Modifier,
    indicatorColor: @Composable (Float) -> Color = { score ->
        defaultPasswordStrengthColor(score)
    },
    password: String,
    calculateStrength: (password: String) -> Float
) {
    val state = rememberPasswordStrengthState(password, calculateStrength)
    // Writing here changes the LaunchedEffect key read inside the remembered state, so each new
    // password starts a fresh calculation.
    state.password = password

    PasswordStrengthIndicator(
        modifier = modifier,
        state = state,
        indicatorColor = indicatorColor
    )
}

@Composable
fun PasswordStrengthIndicator(
    modifier: Modifier = Modifier,
    state: PasswordStrengthState,
    indicatorColor: @Composable (Float) -> Color = { score ->
        defaultPasswordStrengthColor(score)
    }
) {
    // A NaN score means no strength has been calculated yet.
    val animatedScore by animateFloatAsState(
        targetValue = if (!state.score.isNaN()) state.score else 0f,
        animationSpec = tween(DefaultAnimationDuration)
    )
    // This uses the raw score, so a NaN score fails every default threshold and shows the
    // lowest-strength color.
    val animatedColor by animateColorAsState(
        targetValue = indicatorColor(state.score),
        animationSpec = tween(DefaultAnimationDuration)
    )
    LinearProgressIndicator(
        progress = { animatedScore },
        modifier = modifier.fillMaxWidth(),
        color = animatedColor,
        trackColor = MaterialTheme.colorScheme.outline
    )
}


@Composable
fun defaultPasswordStrengthColor(score: Float): Color {
    return remember(score) {
        // For example, a score of 0.35 skips the first branch and matches the second.
        when {
            score >= 0.4f -> Color(0xFF5CB900)
            score >= 0.3f -> Color(0xFFFF9100)
            else -> Color(0xFFF73C3C)
        }
    }
}

@Composable
fun rememberPasswordStrengthState(
    password: String = "",
    calculateStrength: (password: String) -> Float,
): PasswordStrengthState {
    // Keyed on the function instance, so passing a new lambda yields a fresh state with a NaN
    // score; the password argument only seeds a new state.
    val state = remember(calculateStrength) {
        PasswordStrengthState().apply {
            this.password = password
        }
    }
    val pass = state.password
    // A key change cancels the running calculation and starts another with the latest password.
    LaunchedEffect(pass, calculateStrength) {
        state.score = withContext(Dispatchers.Default) {
            calculateStrength(state.password)
        }
    }

    return state
}
