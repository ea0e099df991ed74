/*
 * Shows a horizontally scrolling row of tag cards and reports which tag the user taps.
 * EntryTagsShortcutRow passes each tag to TagCard along with the click callback, so a tap hands
 * back the same tag object that was shown. TagCard draws an icon, the tag name and an entry count
 * worded from a singular or plural string resource. A fixed list of sample tags with distinct
 * names is built at the end.
 */
package com.jallevo.pass

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.home.R
import kotlin.time.Clock

@Composable
fun EntryTagsShortcutRow(
    tags: List<EntryTagWithCount>,
    onTagClicked: (EntryTagWithCount) -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(),
) {
    // The row fills its parent's width, so the content padding and the 16 dp gaps apply across the
    // whole width.
    LazyRow(
        modifier = Modifier.fillMaxWidth(1f),
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Tag names are the item keys, so they must be unique in the list, because a lazy list
        // rejects duplicate keys.
        items(tags, key = EntryTag::name) {
            TagCard(tag = it, onClick = onTagClicked)
        }

    }
}

/**
 * Card for one tag, where the whole card is the tap target and hands the tag to onClick.
 */
@Composable
private fun TagCard(
    tag: EntryTagWithCount,
    onClick: (EntryTagWithCount) -> Unit,
) {
    val cardColors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp)
    )
    // Clipping to the card shape before clickable keeps the press ripple inside the rounded
    // corners.
    Card(
        modifier = Modifier
            .clip(CardDefaults.shape)
            .clickable { onClick(tag) },
        colors = cardColors
    ) {

        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // There is no content description because the tag name beside the icon already carries
            // the meaning.
            Icon(
                Icons.Filled.LocalOffer,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )

            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                ),
                horizontalAlignment = Alignment.Start
            ) {
                // Long names stay on one line and end with an ellipsis instead of wrapping.
                Text(
                    tag.name,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
                val labelCount = tag.associatedEntriesCount
                // For example, a count of 3 picks the plural string, 1 picks the singular one, and
                // 0 or less leaves the label blank.
                val countLabel = when {
                    labelCount > 1 -> stringResource(R.string.label_entry_count_plural, labelCount)
                    tag.associatedEntriesCount > 0 -> stringResource(R.string.label_entry_count_single, labelCount)
                    else -> ""
                }
                Text(
                    countLabel,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.33f),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )
            }

        }
    }
}


/**
 * The default id is the current epoch time in milliseconds, so two default calls in the same
 * millisecond get equal ids.
 */
private fun createEntryTag(
    id: Long = Clock.System.now().toEpochMilliseconds(),
    name: String = "Test Tag",
    entryIds: Set<Long> = setOf(1L, 2L, 3L)
) = EntryTagWithContent(id, name, entryIds)

/**
 * All four names differ, which the row needs because it uses names as keys.
 */
internal fun sampleEntryTagsList() = listOf(
    createEntryTag(),
    createEntryTag(
        entryIds = setOf(1L),
        name = "Another Tag",
        id = 1,
    ),
    createEntryTag(
        entryIds = setOf(1L, 3L, 4L, 5L, 6L, 7L),
        name = "A loooooooooooong Tag",
        id = 2,
    ),
    createEntryTag(
        entryIds = setOf(7L),
        name = "Smol",
        id = 3,
    ),
)
