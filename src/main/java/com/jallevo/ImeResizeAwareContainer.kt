/*
 * Stacks a scrolling area above a fixed bottom area in one column, and both lambdas receive the
 * same ScrollState so the bottom part can follow the scroll position.
 */
package com.jallevo

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun ImeResizeAwareContainer(
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    content: @Composable ColumnScope.(ScrollState) -> Unit,
    bottomContent: @Composable ColumnScope.(ScrollState) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The scrollable content is shown without an overscroll effect
        CompositionLocalProvider(LocalOverscrollFactory provides null) {
            // The weight makes this column take only the height left after bottomContent; without
            // it the scrolling column could fill the whole height and push bottomContent off
            // screen.
            val scrollableModifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(scrollState, true)

            Column(
                modifier = scrollableModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) { content(scrollState) }
        }
        // As an unweighted child it is measured before the weighted column, so it keeps its own
        // height.
        bottomContent(scrollState)
    }
}
