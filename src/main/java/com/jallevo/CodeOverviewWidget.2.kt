package com.jallevo

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * PreviewLightDark renders this once per theme, so the background-coloured tint can be checked
 * against each colour scheme.
 */
@PreviewLightDark
@Composable
private fun CodeOverviewWidgetPreview() {
    WhitePreviewTheme {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            modifier = Modifier
                .padding(4.dp),
            tint = PassTheme.colors.background
        )
    }
}
