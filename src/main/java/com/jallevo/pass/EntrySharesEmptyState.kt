/*
 * Draws an empty-state screen for shares with a fixed title and illustration. The body text
 * depends on the direction passed in.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import com.jallevo.EmptyStateScreen
import com.jallevo.pass.illustrations.emptyShares as EmptyShares
import com.jallevo.pass.ui.shares.R

@Composable
fun EntrySharesEmptyState(
    modifier: Modifier = Modifier,
    direction: Direction,
) {
    // rememberVectorPainter keeps the painter across recompositions, so the illustration is not
    // built again each time.
    EmptyStateScreen(
        modifier = modifier,
        title = stringResource(R.string.title_empty_shares_content),
        message =
            stringResource(
                if (direction ==
                    Direction.Incoming
                ) {
                    // Only Direction.Incoming gets the shared-with-me text, and every other
                    // direction falls to the shared-by-me text.
                    R.string.body_empty_shared_with_me
                } else {
                    R.string.body_empty_shared_by_me
                },
            ),
        image = rememberVectorPainter(image = PCloudPassIllustrations.EmptyShares),
    )
}
