/*
 * Wraps content in a full-width surface with the theme's small shape and surfaceVariant colour. A
 * light and dark preview shows an empty one.
 */
package com.jallevo

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface

@PreviewLightDark
@Composable
private fun BoxPreview() {
    WhitePreviewTheme {
        GreyContainer(
            Modifier
                .size(100.dp, 42.dp)
        ) {

        }
    }
}

/**
 * fillMaxWidth comes after the caller's modifier, so a size the caller sets first, such as the
 * preview's 100dp, still limits the width.
 */
@Composable
internal fun GreyContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit = {}) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.surfaceVariant,
        content = content
    )
}
