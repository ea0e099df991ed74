package com.jallevo

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
@PreviewLightDark
private fun PrimaryItemPreview() {
    WhitePreviewTheme {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                // fillParentMaxSize is available only inside a lazy item scope and stretches the
                // empty state to fill the LazyColumn viewport.
                PreviewEmptyState(
                    state = EmptyStateContent(
                        "Home",
                        "Keybox is empty",
                        "Add your first item and never worry about forgetting important data again."
                    ),
                    modifier = Modifier.fillParentMaxSize()
                )
            }
        }
    }
}

@Composable
@PreviewLightDark
private fun PaddedItemPreview() {
    WhitePreviewTheme {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                // Here the item keeps its own height plus 40 dp above and below, so it can be
                // compared with the full-size preview.
                PreviewEmptyState(
                    state = EmptyStateContent(
                        "Home",
                        "Keybox is empty",
                        "Add your first item and never worry about forgetting important data again."
                    ),
                    modifier = Modifier
                        .padding(vertical = 40.dp)
                )
            }
        }
    }
}
