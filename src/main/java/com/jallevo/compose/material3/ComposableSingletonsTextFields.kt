/*
 * Holds two shared composable lambdas, each with an empty body.
 */
package com.jallevo.compose.material3

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTextFields {

    internal val emptyContent: @Composable () -> Unit = {}

    internal val emptyContentAlt: @Composable () -> Unit = {}
}
