/*
 * Draws a thin rounded bar filled by default with the theme's onBackground colour at 40% alpha. A
 * light and dark preview shows it inside a card at exactly its 32dp minimum width.
 */
package com.jallevo

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Passes the same colour and thickness as the defaults, so this preview shows the default look.
 */
@Composable
@PreviewLightDark
private fun DragHandlePreview() {
    WhitePreviewTheme {
        Card {
            DragHandle(
                modifier = Modifier
                    .width(32.dp),
                color = PassTheme.colors.onBackground.copy(alpha = 0.4f),
                thickness = 4.dp,
            )
        }
    }
}

/**
 * The corner radius is fixed at 4dp, so a thickness of 8dp or less gives fully rounded ends, while
 * a thicker bar gets straight sides with 4dp corners.
 */
@Composable
fun DragHandle(
    modifier: Modifier = Modifier,
    color: Color = PassTheme.colors.onBackground.copy(alpha = 0.4f),
    thickness: Dp = 4.dp,
) {
    // The caller's modifier gets the handle's 32dp minimum width and its thickness; the content
    // lambda is empty.
    Surface(modifier.defaultMinSize(minWidth = 32.dp).height(thickness), RoundedCornerShape(4.dp), color) {}
}
