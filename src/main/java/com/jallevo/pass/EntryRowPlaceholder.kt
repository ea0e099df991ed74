/*
 * Draws loading placeholders shaped like entry rows: one row of translucent blocks, and a lazy
 * list that repeats that row count times. The list passes its color and alpha on to each row, so
 * every row derives the same tint.
 */
package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

// Skeleton row: an icon block, two text bars and a trailing block, all tinted with the translucent color.
@Composable
fun EntryRecordRowPlaceholder(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surfaceVariant,
    alpha: Float = 0.38f,
) {
    // Remembered on color and alpha, so the translucent copy is made again only when either of
    // them changes.
    val placeholderColor = remember(color, alpha) { color.copy(alpha = alpha) }
    Row(
        modifier = modifier.padding(16.dp).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.size(40.dp).background(placeholderColor, MaterialTheme.shapes.small))
        // Weight 1 gives the text bars all the width left between the 40dp leading block and the
        // 16dp trailing block.
        Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            // The short bar spans a quarter of the column width and sits above a full-width bar,
            // 4dp apart.
            Box(modifier = Modifier.height(16.dp).fillMaxWidth(0.25f).background(placeholderColor, RectangleShape))
            Spacer(modifier = Modifier.fillMaxWidth(1f).height(4.dp))
            Box(modifier = Modifier.height(16.dp).fillMaxWidth(1f).background(placeholderColor, RectangleShape))
        }
        Box(modifier = Modifier.size(16.dp).background(placeholderColor, RectangleShape))
    }
}

@Composable
fun EntryRecordRowPlaceholderList(
    count: Int = 5,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    color: Color = MaterialTheme.colorScheme.surfaceVariant,
    alpha: Float = 0.38f,
) {
    // Keys are the plain indices and every item shares one content type, so rows can be reused
    // freely; with count 0 the list draws nothing.
    LazyColumn(contentPadding = contentPadding) {
        items(
            count = count,
            key = { index -> index },
            contentType = { _ -> Unit },
        ) {
            EntryRecordRowPlaceholder(
                color = color,
                alpha = alpha,
            )
        }
    }
}
