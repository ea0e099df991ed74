package com.jallevo

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
@PreviewLightDark
private fun ChipRowPreview() {
   WhitePreviewTheme {
        // Null contentDescription keeps the search icon out of accessibility announcements in this
        // preview.
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null
        )
    }
}
