/*
 * Draws a 32 dp outlined account icon inside an icon button, optionally with a 16 dp overlay
 * centered on it. The Boolean overload maps its flag onto the content-slot overload, which does
 * the drawing. A click anywhere on the button runs onClick.
 */
package com.jallevo.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle

@Composable
public fun AccountIcon(
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    showDefaultContent: Boolean,
    onClick: () -> Unit
) {

    // When showDefaultContent is false, an empty lambda is passed, so an empty 16 dp overlay box
    // is still composed. When it is true, null is passed and no overlay box is created.
    AccountIcon(
        modifier = modifier,
        color = color,
        content = if (!showDefaultContent) {
            { }
        } else null,
        onClick = onClick
    )
}

@Composable
public fun AccountIcon(
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
    content: (@Composable BoxScope.() -> Unit)? = null,
    onClick: () -> Unit
) {

    IconButton(onClick = onClick, modifier = modifier) {
        // TopStart places the icon at the box's corner. The overlay sets its own Center alignment,
        // so it is not affected by this.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                imageVector = Icons.Outlined.AccountCircle,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = color
            )
            // Optional overlay drawn over the center of the account icon.
            content?.let {
                Box(
                    modifier = Modifier.size(16.dp).align(alignment = Alignment.Center),
                    content = it
                )
            }
        }
    }
}


/**
 * Renders the Boolean overload with showDefaultContent false, which gives an empty overlay, and a
 * click handler that does nothing.
 */
@Composable
private fun AccountIconPreview() {
    AccountIcon(showDefaultContent = false, onClick = {})
}
