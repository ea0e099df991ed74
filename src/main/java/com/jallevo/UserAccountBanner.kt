/*
 * Contains only a light and dark preview of the logout drawable, fitted to its bounds and tinted
 * with the theme's background colour.
 */
package com.jallevo

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.jallevo.pass.ui.common.R

@Composable
@PreviewLightDark
private fun UserAccountBannerPreview() {
    WhitePreviewTheme {
        Image(
            painter = painterResource(R.drawable.ic_logout),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(PassTheme.colors.background)
        )
    }
}
