/*
 * Previews EmptyStateScreen in four setups: as a lazy-list item filling the list, as a padded list
 * item, once for each value from EmptyStateContentProvider, and as a full-size screen. Every path
 * ends in EmptyStateScreen with the same screen_empty drawable. The list and provider variants go
 * through PreviewEmptyState, which reads only the title and message of an EmptyStateContent. The
 * two full-size previews pass EmptyStateScreen directly and differ only in their preview names.
 */
package com.jallevo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.common.R
import com.jallevo.theme.PCloudPasswordsMaterial3Theme

@Composable
@PreviewLightDark
private fun PrimaryItemPreview() {
    WhitePreviewTheme {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                // fillParentMaxSize exists only in a lazy item scope; it sizes this item to the
                // LazyColumn's viewport, so the empty state takes the whole visible list.
                PreviewEmptyState(
                    content = EmptyStateContent(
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
                // No size is forced here. Only 40dp of vertical space is added above and below the
                // item, which contrasts with the fill-parent preview above.
                PreviewEmptyState(
                    content = EmptyStateContent(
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

/**
 * PreviewParameter makes the preview tool render this function once for each value the provider
 * yields, so all of its contents appear side by side.
 */
@Preview(name = "EmptyStates", showBackground = true)
@Composable
private fun EmptyStateContentMatrixPreview(
    @PreviewParameter(EmptyStateContentProvider::class) content: EmptyStateContent,
) {
    PCloudPasswordsMaterial3Theme {
        // TopStart alignment pins each variant to the corner instead of centering it in the
        // preview box.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            PreviewEmptyState(
                content = content,
            )
        }
    }
}

// ── Previews ───────────────────────────────────────────────────────────────

@Preview(
    name = "Fill parent (Folder-like)",
    showBackground = true,
)
@Composable
private fun EmptyStateFillParentPreview() { // Composable function for the Fill parent preview
    PCloudPasswordsMaterial3Theme {
        EmptyStateScreen(
            modifier = Modifier.fillMaxSize(),
            title = "No items here",
            message = "This folder is empty.",
            image = painterResource(R.drawable.screen_empty),
        )
    }
}

/**
 * Takes the same arguments as the fill-parent preview above, so the two renders match and only
 * their names differ.
 */
@Preview(
    name = "Home padding theme",
    showBackground = true,
)
@Composable
private fun EmptyStateHomePaddingPreview() { // Composable function for the Home padding preview
    PCloudPasswordsMaterial3Theme {
        EmptyStateScreen(
            modifier = Modifier.fillMaxSize(),
            title = "No items here",
            message = "This folder is empty.",
            image = painterResource(R.drawable.screen_empty),
        )
    }
}

// ── Content resolver ─────────────────────────────────────────────────────────

@Composable
private fun PreviewEmptyState(
    content: EmptyStateContent,
    modifier: Modifier = Modifier,
) {
    // Ignores every other property of content; whatever the content, the image is always the
    // screen_empty drawable.
    EmptyStateScreen(
        modifier = modifier,
        title = content.title,
        message = content.message,
        image = painterResource(R.drawable.screen_empty),
    )
}
