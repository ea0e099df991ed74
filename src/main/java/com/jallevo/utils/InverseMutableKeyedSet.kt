/*
 * A mutable keyed set over a map's keys, with each key's selector returning its stored value.
 * Removal and clear write through to the map, while place always throws
 * UnsupportedOperationException.
 */
package com.jallevo.utils

import java.util.NoSuchElementException

internal class InverseMutableKeyedSet<Key, Type>(
    parent: MutableKeyedSet<Type, Key>,
    private val elements: MutableMap<Key, Type>
) : AbstractKeyedSet<Key, Type>(), MutableKeyedSet<Key, Type> {

    override val keys: MutableKeyedSet<Type, Key> = parent
    override val keySelector: (Key) -> Type = { elements[it] ?: throw NoSuchElementException() }

    override fun clear() {
        elements.clear()
    }

    override fun contains(element: Key): Boolean = elements.containsKey(element)

    /**
     * Returns the key only when remove gave back a non-null value, and otherwise returns null.
     */
    override fun displace(element: Key): Key? {
        return if (elements.remove(element) != null) element else null
    }

    override val size: Int
        get() = elements.size

    override fun isEmpty(): Boolean = elements.isEmpty()
    override fun iterator(): MutableIterator<Key> = elements.keys.iterator()

    override fun place(element: Key): Key? {
        throw UnsupportedOperationException()
    }

    /**
     * Changes nothing: it returns the key if the map contains it, and null otherwise.
     */
    override fun update(element: Key): Key? {
        return if (elements.containsKey(element)) element else null
    }
}
