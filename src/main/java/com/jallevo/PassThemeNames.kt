package com.jallevo

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.jallevo.theme.PCloudPasswordsMaterial3Theme

/** Light and dark previews of one composable: Compose's own annotation. */
typealias PreviewLightDark = androidx.compose.ui.tooling.preview.PreviewLightDark

/** The app theme's values as the widgets read them: the colors of the current Material 3 scheme. */
object PassTheme {
    val colors: ColorScheme
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme
}

/** Previews a widget in the app theme on a white backdrop. */
@Composable
fun WhitePreviewTheme(content: @Composable () -> Unit) {
    PCloudPasswordsMaterial3Theme {
        Surface(color = Color.White, content = content)
    }
}

