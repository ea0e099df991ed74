/*
 * Shows suggestions as a horizontal, lazily composed row. Each id in SuggestionsData becomes one
 * keyed item, and its content is drawn inside a Box whose width is set by the highlighted and
 * halfWidth flags.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun SuggestionsList(
    data: SuggestionsData,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    highlighted: Boolean = false,
    halfWidth: Boolean = false,
) {
    // The row fills the available width, sizes its height to the content, and puts 8dp between
    // items.
    LazyRow(
        modifier = Modifier.wrapContentHeight().fillMaxWidth(),
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            data.suggestionIds.forEachIndexed { index, id ->
                val content = data.suggestionContents[index]
                // Keying by id lets an item's state follow its suggestion when the list changes,
                // so ids should be unique.
                item(key = id) {
                    // Highlighted wins over halfWidth: a 360dp screen gives a fixed 120dp, and
                    // integer division turns 361dp into 120dp as well.
                    val modifier = when {
                        // A third of the width reported by the composition local
                        highlighted -> Modifier.width((LocalConfiguration.current.screenWidthDp / 3).dp)
                        // The fraction is taken from the LazyRow's own width, not the screen's.
                        halfWidth -> Modifier.fillParentMaxWidth(0.5f)
                        else -> Modifier.fillParentMaxWidth(1f)
                    }
                    Box(modifier = modifier) {
                        content()
                    }
                }
            }
        }
    )
}
