package com.jallevo

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.common.R
import com.jallevo.utils.CircularImage

@Composable
@PreviewLightDark
private fun ImageBannerPreview() {
    WhitePreviewTheme {
        // The white background is passed explicitly, so the logo sits on white in both light and
        // dark previews.
        CircularImage(
            modifier = Modifier.size(60.dp),
            drawableId = R.drawable.ic_logo_pcloud,
            backgroundColor = Color.White,
        )
    }
}
