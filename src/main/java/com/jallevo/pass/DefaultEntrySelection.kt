/*
 * Wraps a keyed selection of entry records and keeps a running count of selected entries per data
 * type. The count is seeded from the items already selected, then updated by a state-change
 * listener.
 */
package com.jallevo.pass

import com.jallevo.selection.KeyedSelection
import com.jallevo.selection.isNotEmpty

internal class DefaultEntrySelection(private val delegate: KeyedSelection<EntryRecord, Long>) : EntrySelection, KeyedSelection<EntryRecord, Long> by delegate {

    private val entryCountByTypes = mutableMapOf<String, Int>()

    init {
        delegate.invokeOnStateChange { source, selected ->
            updateCount(source, selected)
        }

        if (delegate.isNotEmpty()) {
            delegate.forEach { updateCount(it, true) }
        }
    }

    private fun updateCount(source: EntryRecord, selected: Boolean): Int {
        val changeDirection = if (selected) { 1 } else { -1 }
        // merge stores the change itself when the type is absent, and otherwise adds +1 or -1. For
        // example, selecting two entries of one type and deselecting one leaves that type's count
        // at 1. A count that reaches 0 stays in the map, because sumCounts never returns null.
        return entryCountByTypes.merge(source.data.type, changeDirection, sumCounts)!!
    }

    /**
     * Types never counted, including null, give 0.
     */
    override fun getItemCount(type: String?): Int {
        return entryCountByTypes[type] ?: 0
    }

    private companion object {
        val sumCounts = { lastCount: Int, countChange: Int -> lastCount + countChange }
    }
}
