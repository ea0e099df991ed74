/*
 * Builds keyed sets from varargs, iterables and sequences by storing each element under its
 * keySelector result in a map, then wrapping that map in DefaultKeyedSet or
 * DefaultMutableKeyedSet. Elements sharing a key collapse to the last one.
 */
@file:JvmName("KeyedSetKt")

package com.jallevo.utils

operator fun <Type, Key> MutableKeyedSet.Companion.invoke(
    container: MutableMap<Key, Type> = mutableMapOf(),
    keySelector: (Type) -> Key
): MutableKeyedSet<Type, Key> {
    // Only an empty container is accepted, so mutableMapOf(1 to x) throws
    // IllegalArgumentException.
    require(container.isEmpty()) { "Non-empty container provided." }

    return DefaultMutableKeyedSet(container, keySelector)
}

fun <Type, Key> keyedSetOf(vararg elements: Type, keySelector: (Type) -> Key): KeyedSet<Type, Key> {
    return elements.asList().toKeyedSet(keySelector)
}

fun <Type, Key> mutableKeyedSetOf(
    vararg elements: Type,
    keySelector: (Type) -> Key
): MutableKeyedSet<Type, Key> {
    return elements.asList().toMutableKeyedSet(keySelector = keySelector)
}

fun <Type, Key> Iterable<Type>.toKeyedSet(
    keySelector: (Type) -> Key
): KeyedSet<Type, Key> {
    // associateBy keeps the last element per key: "a","ab" keyed by first char gives {a="ab"}.
    val container = associateBy(keySelector)
    return DefaultKeyedSet(container, keySelector)
}

fun <Type, Key> Iterable<Type>.toMutableKeyedSet(
    container: MutableMap<Key, Type> = mutableMapOf(),
    keySelector: (Type) -> Key
): MutableKeyedSet<Type, Key> {
    // No emptiness check here, unlike invoke; same-key elements overwrite earlier entries.
    forEach { container[keySelector(it)] = it }
    return DefaultMutableKeyedSet(container, keySelector)
}

fun <Type, Key> Sequence<Type>.toMutableKeyedSet(
    container: MutableMap<Key, Type> = mutableMapOf(),
    keySelector: (Type) -> Key
): MutableKeyedSet<Type, Key> {
    forEach { container[keySelector(it)] = it }
    return DefaultMutableKeyedSet(container, keySelector)
}

fun <Type, Key> Sequence<Type>.toKeyedSet(
    keySelector: (Type) -> Key
): KeyedSet<Type, Key> {
    val container = associateBy(keySelector = keySelector)
    return DefaultKeyedSet(container, keySelector)
}
