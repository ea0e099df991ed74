/*
 * Draws the outlined, auto-mirrored label icon with no content description, so accessibility
 * services treat it as decoration.
 */
package com.jallevo.pass.fields

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Label
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun renderEntryIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.Label,
        contentDescription = null,
    )
}
