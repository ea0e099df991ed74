package com.jallevo.utils

/**
 * Represents a mutable set data structure in which each element is associated with a
 * specific key.
 */
interface MutableKeyedSet<Type, Key> : MutableSet<Type>, KeyedSet<Type, Key> {

    /**
     * Adds the element and returns the element previously stored under the same key, if any.
     */
    abstract fun place(element: Type): Type?

    /**
     * Removes the element with the same key and returns it, if any.
     */
    abstract fun displace(element: Type): Type?

    /**
     * Updates an existing element.
     */
    abstract fun update(element: Type): Type?

    override fun add(element: Type): Boolean = place(element) == null

    /**
     * Returns true only if some element took a new key; replacing an element under an existing key
     * does not count.
     */
    override fun addAll(elements: Collection<Type>): Boolean {
        var modified = false
        for (element in elements) {
            if (add(element)) modified = true
        }
        return modified
    }

    /**
     * True when an element with the same key was stored.
     */
    override fun remove(element: Type): Boolean = displace(element) != null

    override fun removeAll(elements: Collection<Type>): Boolean {
        var modified = false
        for (element in elements) {
            if (remove(element)) modified = true
        }
        return modified
    }

    /**
     * Drops elements absent from the given collection, then refreshes the kept ones from it. The
     * result reports removals only.
     */
    override fun retainAll(elements: Collection<Type>): Boolean {
        val removed = this.removeAll { !elements.contains(it) }
        elements.forEach { update(it) }
        return removed
    }

    /**
     * A keyed set of the keys currently in this [MutableKeyedSet].
     */
    override val keys: MutableKeyedSet<Key, Type>

    companion object
}
