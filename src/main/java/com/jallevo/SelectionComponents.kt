package com.jallevo

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
@PreviewLightDark
private fun SelectionComponentsPreview() {
    WhitePreviewTheme {
        // The tint follows the theme background colour, so the check mark's colour changes between
        // the light and dark previews.
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            tint = PassTheme.colors.background
        )
    }
}
