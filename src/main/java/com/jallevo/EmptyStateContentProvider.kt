/*
 * Feeds sample empty-state contents to Compose previews, which render the annotated composable
 * once per value. The samples cover several screens, a title and message long enough to test
 * wrapping and clipping, and a title with a null message.
 */
package com.jallevo

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Preview tooling creates this class itself, so it must keep a constructor that takes no
 * arguments.
 */
internal class EmptyStateContentProvider : PreviewParameterProvider<EmptyStateContent> {
    /**
     * Each value becomes a separate preview, so adding an entry here adds a preview; the last
     * entry's null message covers content that has only a title.
     */
    override val values = sequenceOf(
        EmptyStateContent(
            name = "Home",
            title = "Sample Vault is empty",
            message = "Add your first item and never worry about forgetting important data again.",
        ),
        EmptyStateContent(
            name = "Browse empty",
            title = "No items yet",
            message = "Items you add will show up here.",
        ),
        EmptyStateContent(
            name = "Search empty",
            title = "No results",
            message = "We couldn't find anything matching your filters.",
        ),
        EmptyStateContent(
            name = "Contacts empty",
            title = "No contacts yet",
            message = "People you share items with will appear here.",
        ),
        EmptyStateContent(
            name = "Shares incoming",
            title = "Nothing shared with you",
            message = "Items shared with you will appear here.",
        ),
        EmptyStateContent(
            name = "Shares outgoing",
            title = "Nothing shared yet",
            message = "Items you share will appear here.",
        ),
        EmptyStateContent(
            name = "Long text",
            title = "This is a very long empty state title that should wrap across multiple lines on narrow screens",
            message = "And here is an equally long supporting message that keeps going to verify text wrapping, " +
                "vertical growth, and that nothing gets clipped when the content is much taller than usual " +
                "on small or landscape screens.",
        ),
        EmptyStateContent(
            name = "Title only",
            title = "Nothing here yet",
            message = null,
        ),
    )
}
