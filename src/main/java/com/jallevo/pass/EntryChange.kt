/*
 * Pairs an entry record with the kind of change made to it: create, update or remove.
 */
package com.jallevo.pass

sealed class EntryChange {
    abstract val entry: EntryRecord

    data class Create(override val entry: EntryRecord) : EntryChange()

    data class Update(override val entry: EntryRecord) : EntryChange()

    data class Remove(override val entry: EntryRecord) : EntryChange()
}
