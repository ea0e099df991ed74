/*
 * Draws a full-screen, centered status page with an optional icon, a title, an optional dimmed
 * subtitle and an optional block of caller content pinned to the bottom. The whole tree is wrapped
 * so that LocalRippleConfiguration is null, which in Material 3 disables ripple indications on the
 * components inside. The page sits on a Surface filled with the theme background, and that Surface
 * supplies the content color the subtitle reads.
 */
package com.jallevo.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.LocalRippleConfiguration

/**
 * iconTint defaults to the theme's primary color only when an icon is given; passing null
 * explicitly draws the icon in its own colors.
 */
@Composable
fun StatusScreen(
    modifier: Modifier = Modifier,
    title: String = "Title",
    subtitle: String? = null,
    icon: Painter? = null,
    iconTint: ColorFilter? = if (icon == null) null else ColorFilter.tint(MaterialTheme.colorScheme.primary),
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Everything inside this screen sees LocalRippleConfiguration as null.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null,
    ) {
        // The caller's modifier is chained after fillMaxSize, so its own size or padding settings
        // are applied on top of the full-screen fill.
        Surface(
            modifier = Modifier.fillMaxSize()
                .then(modifier),
            color = MaterialTheme.colorScheme.background,
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This spacer and the one after the subtitle have equal weight and fill the
                // leftover height, so icon, title and subtitle stay centred in the space above the
                // bottom content.
                Spacer(Modifier.weight(1f, true))

                // The icon is decorative, so contentDescription is null. It takes 96dp plus 16dp
                // padding on every side.
                if (icon != null) {
                    Image(
                        painter = icon,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(16.dp)
                            .size(96.dp)
                            .align(Alignment.CenterHorizontally),
                        colorFilter = iconTint,
                    )
                }

                // The title is always drawn, showing "Title" when the caller passes no title.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )

                if (subtitle != null) {
                    // This reads the content color from the enclosing Surface, which is derived
                    // from the background, so the dimmed subtitle follows the theme.
                    val contentColor = LocalContentColor.current
                    Text(
                        text = subtitle,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = remember(contentColor) {
                            // Keyed on contentColor, the 38% alpha copy is rebuilt only when that
                            // color changes, not on every recomposition.
                            contentColor.copy(alpha = 0.38f)
                        },
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                Spacer(Modifier.weight(1f, true))
                // The caller's content sits below the second weighted spacer, so it is pushed to
                // the bottom, spans the full width and is left-aligned.
                if (content != null) {
                    Column(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start,
                        content = content,
                    )
                }
            }
        }
    }
}
