/*
 * Draws an image or other content clipped to a circle over a filled background, with optional
 * centered text. The first overload does the drawing: it clips and fills a centered Box, draws the
 * text if it is not blank, then draws the content slot. The other overloads only turn their image
 * into that content slot. Vector images are tinted and drawn directly. URL and resource inputs
 * become a Coil request and pass through the request overload, which loads them with AsyncImage. A
 * null image leaves the slot empty, so only the background and text show.
 */
package com.jallevo.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
public fun CircularImage(
    modifier: Modifier = Modifier,
    text: String = "",
    textStyle: TextStyle = MaterialTheme.typography.headlineLarge,
    textColor: Color = MaterialTheme.colorScheme.primary,
    content: (@Composable () -> Unit)? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.primaryContainer,
) {
    // The clip comes before the background, so the fill is painted inside the circle rather than
    // as a square behind it.
    Box(
        modifier = modifier.clip(CircleShape).background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // Blank text such as "" or "  " skips the Text, so the default draws nothing here.
        if (text.isNotBlank()) {
            Text(
                text = text,
                color = textColor,
                style = textStyle,
            )
        }
        // The content is drawn after the text in the same centered Box, so it stacks on top of any
        // text.
        content?.invoke()
    }
}

@Composable
public fun CircularImage(
    modifier: Modifier = Modifier,
    text: String = "",
    image: ImageVector? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.contentColorFor(backgroundColor),
) {
    CircularImage(
        modifier = modifier,
        text = text,
        content = image?.let {
            {
                // The tint recolors every pixel of the vector with contentColor. By default
                // contentColorFor picks a color that contrasts with backgroundColor.
                Image(
                    imageVector = it,
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(contentColor)
                )
            }
        },
        backgroundColor = backgroundColor
    )
}

@Composable
public fun CircularImage(
    modifier: Modifier = Modifier,
    text: String = "",
    imageUrl: String? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.primaryContainer,
) {
    CircularImage(
        modifier = modifier,
        text = text,
        imageRequest = imageUrl?.let {
            // The request is built during composition and is not remembered, so each recomposition
            // builds a new one.
            ImageRequest.Builder(LocalContext.current)
                .data(it)
                .build()
        },
        backgroundColor = backgroundColor
    )
}

@Composable
public fun CircularImage(
    modifier: Modifier = Modifier,
    text: String = "",
    imageRes: Int? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.primaryContainer,
) {
    CircularImage(
        modifier = modifier,
        text = text,
        imageRequest = imageRes?.let {
            // Coil treats Int data as an Android resource id.
            ImageRequest.Builder(LocalContext.current)
                .data(it)
                .build()
        },
        backgroundColor = backgroundColor
    )
}

@Composable
public fun CircularImage(
    modifier: Modifier = Modifier,
    text: String = "",
    imageRequest: ImageRequest? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.primaryContainer,
) {
    CircularImage(
        modifier = modifier,
        text = text,
        content = imageRequest?.let {
            {
                // AsyncImage loads the request in the background and draws the image once it is
                // ready.
                AsyncImage(
                    model = it,
                    contentDescription = null,
                )
            }
        },
        backgroundColor = backgroundColor
    )
}
