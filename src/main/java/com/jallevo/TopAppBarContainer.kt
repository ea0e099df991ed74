package com.jallevo

import androidx.compose.runtime.Composable

@Composable
@PreviewLightDark
private fun TopAppBarContainerPreview() {
    WhitePreviewTheme {
        // Called with no arguments, so only its default parameter values are previewed.
        TopAppBarContainer()
    }
}
