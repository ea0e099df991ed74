package com.jallevo

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@PreviewLightDark
@Composable
private fun BoxPreview() {
    WhitePreviewTheme {
        // With empty content, only the fixed 100 by 42 dp container itself is shown.
        GreyContainer(
            Modifier
                .size(100.dp, 42.dp)
        ) {

        }
    }
}
