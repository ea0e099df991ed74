/*
 * Holds one composable lambda for setup content that draws nothing.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable

internal object AccountSetupScreenComposables {
    val setupContent: @Composable (() -> Unit) = {}
}
