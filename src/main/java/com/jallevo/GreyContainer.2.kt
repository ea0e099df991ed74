package com.jallevo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun GreyContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit = {}) {
    // The caller's modifier comes first; fillMaxWidth is always appended, so the container spans
    // the available width.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.surfaceVariant,
        content = content
    )
}
