package com.jallevo

import androidx.compose.runtime.Composable

@PreviewLightDark
@Composable
private fun textInputTopContentPreview() {
    // No content is passed to the theme, so only the theme itself is rendered.
    WhitePreviewTheme {
    }
}
