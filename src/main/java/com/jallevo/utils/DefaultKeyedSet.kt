/*
 * Presents a map's values as a set whose membership is decided by key. contains applies
 * keySelector to the element and looks up that key, so a different element with an equal key
 * counts as present.
 */
package com.jallevo.utils

internal class DefaultKeyedSet<Type, Key>(
        private val elements: Map<Key, Type>,
        override val keySelector: (Type) -> Key) : AbstractKeyedSet<Type, Key>() {
    override val keys: KeyedSet<Key, Type> by lazy {
        InverseKeyedSet(this@DefaultKeyedSet, elements)
    }

    override fun contains(element: Type) = elements.containsKey(keySelector(element))

    override val size: Int
        get() = elements.size

    override fun isEmpty() = elements.isEmpty()

    override fun iterator(): Iterator<Type> = elements.values.iterator()
}
