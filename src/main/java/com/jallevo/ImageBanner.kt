/*
 * Lays out a banner row: a leading content slot, then a bold title above a description, on a
 * clipped and coloured background. The row is clickable only when a click handler is given. The
 * preview shows a 60dp circular drawable image on white rather than the banner itself.
 */
package com.jallevo

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.common.R
import com.jallevo.utils.CircularImage
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

@Composable
@PreviewLightDark
private fun ImageBannerPreview() {
    WhitePreviewTheme {
        CircularImage(
            modifier = Modifier.size(60.dp),
            imageRes = R.drawable.ic_logo_pcloud,
            backgroundColor = Color.White,
        )
    }
}

/**
 * The outer 16dp padding sits outside the clip and background and acts as a margin. The inner 16dp
 * sits inside them and spaces the content from the coloured edge.
 */
@Composable
internal fun ImageBanner(
    title: String = "Banner title",
    titleColor: Color = Color.Unspecified,
    titleStyle: TextStyle = MaterialTheme.typography.titleMedium,
    description: String = "Preview banner description.",
    descriptionColor: Color = Color.Unspecified,
    descriptionStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    backgroundColor: Color = MaterialTheme.colorScheme.primaryContainer,
    shape: Shape = MaterialTheme.shapes.large,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit = {},
    alignment: Alignment.Vertical = Alignment.CenterVertically
) {
    // The two chains differ only in clickable. It is placed after clip and background so the
    // ripple is bounded by the shape, and before the inner padding so the whole coloured area
    // responds.
    val modifier = if (onClick == null) {
        Modifier.padding(16.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(backgroundColor)
            .padding(16.dp)
    } else {
        Modifier.padding(16.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(16.dp)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = alignment
    ) {
        // content comes first, so a leading image sits left of the text. The text column keeps its
        // 16dp start padding even when content is empty.
        content()
        Column(
            modifier = Modifier.padding(start = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is bold whatever titleStyle's own weight is, because the fontWeight
            // argument overrides the style's weight.
            Text(text = title, color = titleColor, fontWeight = FontWeight.Bold, style = titleStyle)
            Text(text = description, color = descriptionColor, style = descriptionStyle)
        }
    }
}
