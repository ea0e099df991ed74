/*
 * Holds a single composable lambda that takes no input and draws nothing.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable

object `ComposableSingletons$AutoFillScreensKt` {

	internal val `lambda$_320160080`: @Composable () -> Unit = {}
}
