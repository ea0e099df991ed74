package com.jallevo.utils

import unnamed.AbstractReadOnlySet

/**
 * An empty collection is always contained, as the Set contract requires.
 */
internal abstract class AbstractKeyedSet<Type, out Key> : KeyedSet<Type, Key>, AbstractReadOnlySet<Type>() {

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
