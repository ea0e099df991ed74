/*
 * Renders one lazy-list row by index, showing the item as an EntryRecordRow with its action button
 * and click callbacks; the modifier applies widthMax720dpIfExpanded according to isExpanded.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

public class HomeScreenItemsRowContent(
    private val items: List<Any?>,
    private val isExpanded: Boolean,
    private val onEntryClick: (EntryRecord) -> Unit,
    private val onEntryOptionsClick: (EntryRecord) -> Unit,
) {

    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The cast throws ClassCastException if the item at this index is not an EntryRecord, so
        // every index rendered here must hold one.
        val item = items[index] as EntryRecord
        EntryRecordRow(
            modifier = Modifier
                .widthMax720dpIfExpanded(isExpanded)
                .fillMaxWidth(),
            entryRecord = item,
            showActionButton = true,
            onClick = onEntryClick,
            onActionClick = onEntryOptionsClick,
        )
    }
}
