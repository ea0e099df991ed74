/*
 * Builds an EntryTag from an id and a name, usable as a function value.
 */
package com.jallevo.pass

internal class EntryTagMapper : (Long, String) -> EntryTag {
    override fun invoke(id: Long, name: String): EntryTag = EntryTag(id, name)
}
