/*
 * Picks the illustration at composition time: emptySharesDark when
 * LocalThemeOption.current.isDarkMode() returns true, otherwise emptySharesLight.
 */
package com.jallevo.pass.illustrations

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.utils.LocalThemeOption
import com.jallevo.utils.isDarkMode

val PCloudPassIllustrations.emptyShares: ImageVector
    @Composable
    get() {
        return when (LocalThemeOption.current.isDarkMode()) {
            true -> emptySharesDark
            false -> emptySharesLight
        }
    }
