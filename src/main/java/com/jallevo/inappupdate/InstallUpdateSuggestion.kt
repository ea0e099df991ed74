package com.jallevo.inappupdate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SystemUpdateAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Padding comes after clip and background, so the whole 56dp circle is filled and the glyph sits
 * 8dp inside each edge (40dp). A null description marks it decorative.
 */
internal val InstallUpdateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.SystemUpdateAlt,
        contentDescription = null,
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.tertiary)
            .padding(8.dp),
        tint = MaterialTheme.colorScheme.onTertiary
    )
}
