/*
 * Stores elements in a map under the key that keySelector gives each one, so membership, placement
 * and removal all go by key rather than by element equality. Two elements with the same key cannot
 * both be held, and a later place overwrites the earlier one.
 */
package com.jallevo.utils

internal class DefaultMutableKeyedSet<Type, Key>(private val elements: MutableMap<Key, Type>,
                                                 override val keySelector: (Type) -> Key):
        AbstractKeyedSet<Type, Key>(), MutableKeyedSet<Type, Key> {

    override val keys: MutableKeyedSet<Key, Type> by lazy {
        InverseMutableKeyedSet(this, elements)
    }

    override fun clear() {
        elements.clear()
    }

    override fun contains(element: Type): Boolean {
        return elements.containsKey(keySelector(element))
    }

    override fun displace(element: Type): Type? {
        return elements.remove(keySelector(element))
    }

    override val size: Int
        get() = elements.size

    override fun isEmpty(): Boolean {
        return elements.isEmpty()
    }

    override fun iterator(): MutableIterator<Type> {
        return elements.values.iterator()
    }

    override fun place(element: Type): Type? {
        return elements.put(keySelector(element), element)
    }

    override fun update(element: Type): Type? {
        // replace writes only when the key is already present, so update never adds an element and
        // returns null when nothing matched.
        return elements.replace(keySelector(element), element)
    }
}
