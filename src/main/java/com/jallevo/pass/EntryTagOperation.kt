/*
 * Describes a concrete edit to one named tag's entry set: adding or removing the given entry ids,
 * which must always be passed.
 */
package com.jallevo.pass

public sealed class EntryTagOperation {
    public abstract val name: String
    public abstract val entryIds: Set<Long>

    public data class Add(
        override val name: String,
        override val entryIds: Set<Long>,
    ) : EntryTagOperation()

    public data class Remove(
        override val name: String,
        override val entryIds: Set<Long>,
    ) : EntryTagOperation()
}
