/*
 * Holds a composable lambda that draws a share badge tinted with the current theme's share badge
 * color.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import unnamed.ContactEntryRowScope
import unnamed.LocalTheme

object `ComposableSingletons$CreateShareRequestScreenKt` {

    internal val `lambda$719947988`: @Composable ContactEntryRowScope.() -> Unit = {
        ShareBadge(color = LocalTheme.current.shareBadge)
    }
}
