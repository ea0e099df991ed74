/*
 * Wraps the slot-based com.jallevo.compose BottomSheetItem: the painter becomes a primary-tinted
 * icon, the strings become Text slots, and onClick passes straight through.
 */
package com.jallevo.pass

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    icon: Painter,
    onClick: () -> Unit
) {
    // The qualified name picks the library composable that shares this function's name.
    com.jallevo.compose.BottomSheetItem(
        modifier = modifier,
        icon = {
            Icon(
                painter = icon,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        },
        title = {
            Text(
                text = title
            )
        },
        subtitle = subtitle?.let {
            {
                // Built only for a non-null subtitle; otherwise the subtitle slot is passed as
                // null.
                Text(
                    text = subtitle
                )
            }
        },
        onClick = onClick
    )
}
