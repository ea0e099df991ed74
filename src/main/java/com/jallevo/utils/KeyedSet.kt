/*
 * Declares a Set whose elements each map to a key via keySelector.
 */
package com.jallevo.utils

interface KeyedSet<Type, Key> : Set<Type> {
    val keys: KeyedSet<Key, Type>

    val keySelector: (element: Type) -> Key

    companion object
}
