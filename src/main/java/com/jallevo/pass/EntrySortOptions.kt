/*
 * Turns a SortOptions<EntryOrderBy> into a Comparator<EntryRecord> and remembers it per options
 * value. Only the first element of ordering picks the primary key: case-insensitive title, created
 * time or modified time. descending reverses that key alone. Orders other than title then break
 * ties by title, and every comparator ends with ascending id, so records with different ids never
 * compare equal.
 */
package com.jallevo.pass

import com.jallevo.dataset.SortOptions
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared across threads; keys that are equal by SortOptions' equals and hashCode reuse one
 * comparator.
 */
private val comparatorCache: MutableMap<SortOptions<EntryOrderBy>, Comparator<EntryRecord>> = ConcurrentHashMap()

private fun compareByCreated(left: EntryRecord, right: EntryRecord): Int {
    return left.created.compareTo(right.created)
}

private fun compareByTitle(left: EntryRecord, right: EntryRecord): Int {
    val leftData = left.data
    val rightData = right.data
    return leftData.title.compareTo(rightData.title, ignoreCase = true)
}

private fun compareByModified(left: EntryRecord, right: EntryRecord): Int {
    return left.modified.compareTo(right.modified)
}

fun createComparator(option: SortOptions<EntryOrderBy>): Comparator<EntryRecord> {
    val comparator: Comparator<EntryRecord> =  when(option.ordering.first()) {
        EntryOrderBy.TITLE -> titleComparator
        EntryOrderBy.DATE_CREATED -> Comparator { left, right -> compareByCreated(left, right) }
        EntryOrderBy.DATE_MODIFIED -> Comparator { left, right -> compareByModified(left, right) }
    }.let { actualComparator ->
        if (option.descending) {
            // Reversal happens before the title tie-break is appended, so with DATE_MODIFIED
            // descending two records modified at the same instant still sort by title from A to Z.
            return@let actualComparator.reversed()
        }
        return@let actualComparator
    }.let { resultComparator ->
        // Entries not ordered by title fall back to the title order on ties
        if (option.ordering.first() != EntryOrderBy.TITLE) {
            return@let resultComparator.then(titleComparator)
        }
        return@let resultComparator
    }

    // The id tie-break keeps the order total: with TITLE descending, "Bank" and "bank" compare
    // equal ignoring case and are then ordered by ascending id.
    return Comparator { left, right ->
        comparator.compare(left, right).takeIf { it != 0 } ?: left.id.compareTo(right.id)
    }
}

private val titleComparator: Comparator<EntryRecord> = Comparator { left, right -> compareByTitle(left, right) }

fun SortOptions<EntryOrderBy>.toComparator(): Comparator<EntryRecord> {
    return comparatorCache.getOrPut(this, defaultValue = { createComparator(this) } )
}
