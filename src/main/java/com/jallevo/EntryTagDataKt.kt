/*
 * Copy always builds an immutable DefaultEntryTagData; mutate returns a mutable receiver itself
 * and otherwise copies the ids.
 */
@file:JvmName("EntryTagDataKt")

package com.jallevo

public fun EntryTagData.copy(entryIds: Set<Long> = this.entryIds): EntryTagData {
    return DefaultEntryTagData(entryIds)
}

public fun EntryTagData.mutate(): MutableEntryTagData {
    return if (this is MutableEntryTagData) this else DefaultMutableEntryTagData(entryIds.toMutableSet())
}
