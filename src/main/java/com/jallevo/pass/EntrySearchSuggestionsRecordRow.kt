/*
 * Renders the entry at an index by passing items[index] to entryRecordRow inside a lazy item
 * scope.
 */
package com.jallevo.pass

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class EntrySearchSuggestionsRecordRow(
    private val items: List<EntryRecord>,
    private val entryRecordRow: @Composable (EntryRecord) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        entryRecordRow(items[index])
    }
}
