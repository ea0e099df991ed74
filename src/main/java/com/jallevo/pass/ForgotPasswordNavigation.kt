package com.jallevo.pass

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jallevo.ui.widgets.LoadingScreen

/**
 * Back is consumed only while this composable stays in the composition.
 */
@Composable
private fun renderForgotPasswordContent() {
    // Swallow back presses while loading.
    BackHandler(onBack = {})
    LoadingScreen(Modifier, null)
}
