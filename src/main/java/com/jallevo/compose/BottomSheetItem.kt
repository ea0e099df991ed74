package com.jallevo.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Rounded, full-width menu row. The icon sits in a 24dp box, and the text column starts 12dp after
 * it.
 */
@Composable
public fun BottomSheetItem(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    title: @Composable () -> Unit,
    subtitle: @Composable (() -> Unit)? = null,
    onClick: () -> Unit
) {
    val paddingEnd = 24.dp
    // The clip comes before clickable so the ripple stays inside the rounded shape. The padding
    // comes after it so the padded area also reacts to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.extraLarge)
            .clickable { onClick() }
            .padding(start = 16.dp, top = 16.dp, end = paddingEnd, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(24.dp),
            contentAlignment = Alignment.Center
        ) {
            icon()
        }
        Column(
            modifier = Modifier.padding(start = 12.dp)
        ) {
            // The title and subtitle slots get different default text styles, which their content
            // can still override.
            ProvideTextStyle(MaterialTheme.typography.labelLarge) {
                title()
            }
            // Without a subtitle, the column holds only the title, which the Row centres
            // vertically.
            if (subtitle != null) {
                ProvideTextStyle(MaterialTheme.typography.bodySmall) {
                    subtitle()
                }
            }
        }
    }
}

/**
 * Designed to be used as item in bottom sheet menus.
 * Same as the [BottomSheetItem], but forces the
 * icon tint to be [LocalContentColor] to ensure it is consistent with the styling
 * guide in case the given [ImageVector] has colored parts.
 *
 * @param title the title string, if more than simple text styling needs to be provided
 * consider using the default compose [BottomSheetItem] which takes [Composable] params
 * for more customization.
 */
@Composable
public fun BottomSheetItem(
    title: String,
    subtitle: String? = null,
    icon: ImageVector,
    onClick: () -> Unit
) {
    // This always passes a subtitle slot. When subtitle is null, the slot simply draws nothing.
    BottomSheetItem(
        icon = {
            Icon(imageVector = icon, null, tint = LocalContentColor.current)
        },
        title = {
            Text(text = title, overflow = TextOverflow.Ellipsis, maxLines = 1)
        },
        subtitle = {
            if (subtitle != null) {
                // There is no maxLines here, so the subtitle may wrap, unlike the single-line,
                // ellipsized title.
                Text(text = subtitle)
            }
        },
        onClick = onClick
    )
}
