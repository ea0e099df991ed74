/*
 * Base for read-only keyed sets. Its containsAll checks each element in turn with contains, stops
 * at the first miss, and returns true for an empty collection.
 */
package com.jallevo.utils

import kotlin.collections.AbstractSet as AbstractReadOnlySet

internal abstract class AbstractKeyedSet<Type, Key> : KeyedSet<Type, Key>, AbstractReadOnlySet<Type>() {

    override fun containsAll(elements: Collection<Type>): Boolean {
        if (elements.isEmpty()) return true
        for (element in elements) {
            if (!contains(element)) {
                return false
            }
        }
        return true
    }
}
