/*
 * A read-only keyed set over a map's keys. Its selector looks up a key's value and throws
 * NoSuchElementException when no non-null value is found; keys returns the parent set.
 */
package com.jallevo.utils

import java.util.NoSuchElementException

// TODO: Review if this is required/useful.
internal class InverseKeyedSet<Key, Type>(
    parent: KeyedSet<Type, Key>,
    private val elements: Map<Key, Type>
) : AbstractKeyedSet<Key, Type>() {
    override val keys: KeyedSet<Type, Key> = parent
    override val keySelector: (Key) -> Type = { elements[it] ?: throw NoSuchElementException() }

    override fun contains(element: Key): Boolean = elements.containsKey(element)

    override val size: Int
        get() = elements.size

    override fun isEmpty(): Boolean = elements.isEmpty()
    override fun iterator(): Iterator<Key> = elements.keys.iterator()
}
