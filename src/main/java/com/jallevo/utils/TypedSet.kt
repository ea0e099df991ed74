/*
 * Keeps items grouped by their exact runtime class, with one insertion-ordered set per class. A
 * running count changes only when add or remove reports a real change to a bucket. Lookups by type
 * match the exact class only, never subclasses. Iteration walks the buckets in the map's key order
 * and then each bucket in insertion order. The reified and operator overloads delegate to the
 * Class-based methods.
 */
package com.jallevo.utils

import java.util.LinkedHashSet

class TypedSet<T> : Iterable<T> {

    /**
     * mutableMapOf keeps its keys in first-insertion order. Buckets are never removed when they
     * empty.
     */
    private val typeToItems: MutableMap<Class<out T>, MutableSet<T>> = mutableMapOf()

    /**
     * Always equals the sum of all bucket sizes.
     */
    private var itemCount = 0

    val size: Int
        get() = itemCount

    /**
     * Live view of the keys, which can include classes whose bucket is now empty.
     */
    val types: Set<Class<out T>>
        get() = typeToItems.keys

    fun add(item: T): Boolean {
        // A null item throws at item!!. Adding "a" twice returns true and then false, and
        // itemCount stays at 1.
        if (typeToItems.computeIfAbsent(item!!::class.java) { LinkedHashSet() }.add(item)) {
            itemCount++
            return true
        }

        return false
    }

    fun addAll(items: Iterable<T>): Boolean {
        var changed = false
        for (item in items) {
            // The non-short-circuit or lets every item be added even after changed becomes true.
            changed = changed or add(item)
        }
        return changed
    }

    fun contains(item: T): Boolean {
        return typeToItems[item!!::class.java]?.contains(item) == true
    }

    fun containsType(type: Class<out T>): Boolean {
        return types.contains(type)
    }

    fun count(type: Class<out T>): Int {
        // Only an exact match counts: asking for a supertype such as Any gives 0 unless items of
        // exactly that class were added.
        return typeToItems[type]?.size ?: 0
    }

    fun <F : T> get(type: Class<F>): Set<F> {
        // The cast is unchecked. A present bucket is returned as a live view rather than a copy,
        // and a missing one gets the shared empty set.
        @Suppress("UNCHECKED_CAST")
        return (typeToItems[type] ?: EMPTY_SET) as Set<F>
    }

    fun isEmpty(): Boolean {
        return itemCount == 0
    }

    override fun iterator(): Iterator<T> {
        return typeToItems.values.asSequence().flatMap { it }.iterator()
    }

    operator fun minusAssign(item: T) {
        remove(item)
    }

    operator fun plusAssign(item: T) {
        add(item)
    }

    fun remove(item: T): Boolean {
        // An emptied bucket stays in the map.
        if (typeToItems[item!!::class.java]?.remove(item) == true) {
            itemCount--
            return true
        }

        return false
    }

    fun removeAll(items: Iterable<T>): Boolean {
        var changed = false
        for (item in items) {
            // The non-short-circuit or removes every item.
            changed = changed or remove(item)
        }
        return changed
    }

    fun typesIterator(): Iterator<Class<out T>> {
        return types.iterator()
    }

    inline fun <reified F : T> containsType(): Boolean {
        return containsType(F::class.java)
    }

    inline fun <reified F : T> count(): Int {
        return count(F::class.java)
    }

    inline fun <reified F : T> get(): Set<F> {
        return get(F::class.java)
    }

    operator fun minusAssign(items: Iterable<T>) {
        removeAll(items)
    }

    operator fun plusAssign(items: Iterable<T>) {
        addAll(items)
    }

    companion object {
        private val EMPTY_SET: Set<Any> = emptySet()
    }
}
