/*
 * A navigation route's content that always shows LogoScreen and ignores the animation scope and
 * the back stack entry.
 */
package com.jallevo.pass

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal val logoScreenRouteLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
	LogoScreen()
}
