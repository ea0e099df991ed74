/*
 * Turns an entry filter into the icon and text of its chip, reading only the first element of the
 * filter's set; both functions throw UnsupportedOperationException for any other filter kind.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Label

fun EntryRecordFilter.imageVector(): ImageVector {
    return when (this) {
        is WithTags -> Icons.AutoMirrored.Outlined.Label
        is WithTagId -> Icons.AutoMirrored.Outlined.Label
        is WithType -> entryTypeToIcon(types.first())
        is ShareFilter -> entryShareTypeToIcon(direction.first())
        else -> throw UnsupportedOperationException()
    }
}

@Composable
fun entryFilterLabel(it: EntryRecordFilter, state: EntryRecordFiltersState?): String {
    // A tag-id filter shows the name the state gives for its first id, or an empty string when the
    // state or that name is null.
    return when (it) {
        is WithTags -> it.tags.first()
        is WithTagId -> state?.getTagName(it.tagIds.first()) ?: ""
        is WithType -> entryTypeToFilterChipLabel(it.types.first())
        is ShareFilter -> entryShareTypeToFilterChipLabel(it.direction.first())
        else -> throw UnsupportedOperationException()

    }
}
