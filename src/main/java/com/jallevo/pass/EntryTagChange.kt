/*
 * Describes a requested change to a tag by name: creating it or removing it, each optionally
 * carrying entry ids that default to empty.
 */
package com.jallevo.pass

public sealed class EntryTagChange {
    public abstract val name: String
    public abstract val entryIds: Set<Long>

    public data class Create(
        override val name: String,
        override val entryIds: Set<Long> = emptySet(),
    ) : EntryTagChange()

    public data class Remove(
        override val name: String,
        override val entryIds: Set<Long> = emptySet(),
    ) : EntryTagChange()
}
