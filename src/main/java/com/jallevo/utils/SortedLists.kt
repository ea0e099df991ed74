/*
 * Builders for comparator-ordered lists: the vararg forms insert each element through
 * SortedList.add into destination, by default a new ArrayList sized to the element count. The
 * Iterable forms wrap a mutable copy of the receiver. The Comparable overloads order by
 * compareValues, and all four return the list typed as read-only List.
 */
package com.jallevo.utils

import java.util.Comparator

fun <T: Comparable<T>> sortedMutableListOf(
    vararg elements: T,
    destination: MutableList<T> = ArrayList(elements.size)
): List<T>{
    return SortedList(
        comparator = { o1, o2 -> compareValues(o1, o2) },
        delegate = destination
    ).also {
        it.addAll(elements)
    }
}

fun <T: Comparable<T>> Iterable<T>.toSortedMutableList(): List<T>{
    return SortedList(
        comparator = { o1, o2 -> compareValues(o1, o2) },
        delegate = toMutableList()
    )
}

fun <T> sortedMutableListOf(
    comparator: Comparator<T>,
    vararg elements: T,
    destination: MutableList<T> = ArrayList(elements.size)
): List<T>{
    return SortedList(
        comparator = comparator,
        delegate = destination
    ).also {
        it.addAll(elements)
    }
}

fun <T> Iterable<T>.toSortedMutableList(comparator: Comparator<T>, ): List<T>{
    return SortedList(
        comparator = comparator,
        delegate = toMutableList()
    )
}
