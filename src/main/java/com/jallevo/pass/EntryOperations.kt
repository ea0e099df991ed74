/*
 * Records at most one change per entry id and keeps a running count for each kind of change,
 * alongside local and remote entry counts. Iteration and changedEntries both give the ids in the
 * order they were added.
 */
package com.jallevo.pass

/**
 * Equality, hashCode and copy use only the two counts; recorded changes are left out, and a copy
 * starts with none.
 */
internal data class EntryOperations(
    var localEntryCount: Int = 0,
    var remoteEntryCount: Int = 0
) : Iterable<Long> {
    private val changesByEntryId: MutableMap<Long, Change> = LinkedHashMap()
    private val changesCount: IntArray = IntArray(Change.count)
    val changedEntries: Set<Long> = changesByEntryId.keys

    fun add(entryId: Long, change: Change) {
        // On a duplicate id the earlier change is kept, the count is not incremented, and an
        // IllegalStateException is thrown.
        changesByEntryId.putIfAbsent(entryId, change)?.let {
            error("EntryId $entryId has already `$it` operation.")
        }
        changesCount[change.ordinal]++
    }

    operator fun contains(entryId: Long): Boolean {
        return entryId in changesByEntryId
    }

    operator fun get(entryId: Long): Change? {
        return changesByEntryId[entryId]
    }

    fun getCount(change: Change): Int {
        return changesCount[change.ordinal]
    }

    fun isEmpty(): Boolean {
        return changesCount.all { it == 0 }
    }

    override fun iterator(): Iterator<Long> {
        return changesByEntryId.keys.iterator()
    }

    enum class Change {
        Remove,
        Update,
        Insert;

        companion object {
            val count = enumValues<Change>().size
        }
    }
}
