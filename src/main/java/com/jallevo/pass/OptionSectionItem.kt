/*
 * Draws one option row: an optional icon tile, a title with an optional subtitle, and a trailing
 * slot for content from the caller. The enabled flag sets two things: a 1 or 0.38 alpha, and
 * whether the row gets a click handler at all. The title column takes the leftover width, which
 * pushes the trailing slot to the row's end.
 */
package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

@Composable
fun OptionSectionItem(
    modifier: Modifier = Modifier,
    title: String = "",
    titleColor: Color = Color.Unspecified,
    titleStyle: TextStyle = MaterialTheme.typography.titleMedium,
    subtitle: String? = null,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    content: @Composable (PaddingValues) -> Unit = {},
    onClick: () -> Unit = {}
) {
    // Disabled items are dimmed and do not react to clicks
    val contentAlpha = if (enabled) 1f else 0.38f
    // Clickable comes before padding, so taps register across the full padded area. The caller's
    // modifier is applied last, so it acts inside that 16dp padding.
    Row(
        modifier = Modifier
            .alpha(contentAlpha)
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp)
            .fillMaxWidth()
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile only appears when an icon is given, so rows without one start their text flush
        // with the padding.
        if (icon != null) {
            // The end padding sits before clip and background, so the 16dp gap stays outside the
            // coloured 40dp square. RoundedCornerShape(25) rounds each corner by 25 percent, which
            // is 10dp on 40dp.
            Box(
                modifier = Modifier
                    .alpha(contentAlpha)
                    .padding(end = 16.dp)
                    .clip(RoundedCornerShape(25))
                    .background(MaterialTheme.colorScheme.primary)
                    .size(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // The null contentDescription marks the icon as decorative; the title carries the
                // meaning.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
        }

        // With weight(1f), the text gets whatever width the tile and trailing slot leave over, so
        // long titles wrap instead of pushing the slot out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(contentAlpha),
                color = titleColor,
                style = titleStyle
            )

            // A null subtitle leaves the title as the only line, while an empty string still adds
            // a line.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(contentAlpha),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

        // Remembered so the content lambda receives the same instance on every recomposition.
        val contentPadding = remember { PaddingValues(start = 16.dp) }
        Box(
            modifier = Modifier.alpha(contentAlpha),
        ) {
            content(contentPadding)
        }
    }
}
