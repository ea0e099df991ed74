/*
 * Supplies NavigationLockState through a composition local that errors when nothing is provided,
 * and shows lockedContent whenever locked is true or content is null.
 */
@file:JvmName("NavigationLockStateKt")

package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

val LocalNavigationLockState = staticCompositionLocalOf<NavigationLockState> { error("Not set") }

@Composable
fun LockedNavigationContent(locked: Boolean, content: (@Composable () -> Unit)? = null, lockedContent: @Composable () -> Unit) {
    if (!locked && content != null)
        content()
    else
        lockedContent()
}
