/*
 * Keeps a list ordered by a comparator: add finds each element's slot with a binary search over
 * the backing list, and contains and remove start from the same search. Positional inserts, set,
 * index lookups, iteration and equality pass straight to the backing list, which is the list
 * passed in and holds all elements. Writes through set, add at an index or the backing list itself
 * are not checked against the comparator.
 */
package com.jallevo.utils

import java.util.Comparator

internal class SortedList<T>(
    private val comparator: Comparator<T>,
    private val delegate: MutableList<T>
) : MutableList<T> by delegate {

    override fun add(element: T): Boolean {
        // binarySearch returns the match's index or minus the insertion point minus one; for [1,
        // 3, 5] and 4 it returns -3, so index + 1 is -2 and the negation inserts at 2, giving [1,
        // 3, 4, 5]. An element that compares equal goes in at the found index, before that match.
        val index = findIndex(element)
        val effectiveIndex = if(index >= 0){
            index
        }else{
            val insertionPoint = index + 1
            -insertionPoint
        }
        delegate.add(effectiveIndex, element)
        return true
    }

    /**
     * Inserts exactly at index without consulting the comparator; the caller must choose a
     * position that keeps the order.
     */
    override fun add(index: Int, element: T) = delegate.add(index, element)

    override fun addAll(elements: Collection<T>): Boolean {
        var added = false

        for(el in elements){
            if(add(el)){
                added = true
            }
        }
        return added
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        // Only indices below size are accepted, so an empty list rejects every index.
        if(index < 0 || index >= size){
            throw IndexOutOfBoundsException("Index: $index, Size: $size")
        }
        var added = false
        var insertionPoint = index
        for(el in elements){
            add(insertionPoint, el)
            added = true
            insertionPoint += 1
        }
        return added
    }

    override fun clear() = delegate.clear()

    override fun contains(element: T): Boolean {
        val index = findIndex(element)

        if(index >= 0){
            if(element == delegate[index]){
                return true
            }
        }
        // Elements that compare equal may sit on either side of the found index.
        return findEquals(index + 1, element, 1) ||
                findEquals(index - 1, element, -1)
    }

    override fun containsAll(elements: Collection<T>): Boolean = delegate.containsAll(elements)

    override fun equals(other: Any?): Boolean = delegate == other

    override fun get(index: Int): T = delegate[index]

    override fun hashCode(): Int = delegate.hashCode()

    override fun indexOf(element: T): Int = delegate.indexOf(element)

    override fun isEmpty(): Boolean = delegate.isEmpty()

    override fun iterator(): MutableIterator<T> = delegate.iterator()

    override fun lastIndexOf(element: T): Int = delegate.lastIndexOf(element)

    override fun listIterator(): MutableListIterator<T> = delegate.listIterator()

    override fun listIterator(index: Int): MutableListIterator<T> = delegate.listIterator(index)

    override fun remove(element: T): Boolean {
        val index = findIndex(element)
        if(index >= 0){
            // The found element only compares equal: the one removed is an equal one.
            return delegate.remove(element)
        }
        return false
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        var removed = false

        for(el in elements){
            if(remove(el)){
                removed = true
            }
        }
        return removed
    }

    override fun removeAt(index: Int): T = delegate.removeAt(index)

    override fun retainAll(elements: Collection<T>): Boolean =
        delegate.retainAll(elements)

    override fun set(index: Int, element: T): T = delegate.set(index, element)

    // Reordering with another comparator would break the sorted order.
    override fun sort(c: Comparator<in T>?) {
        if (c != null) {
            throw UnsupportedOperationException()
        }
    }

    /**
     * The view shares the parent's range, so sorted inserts into it land in the parent at matching
     * positions.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> =
        SortedList(comparator, delegate.subList(fromIndex, toIndex))

    override fun toString(): String = delegate.toString()

    override val size: Int
        get() = delegate.size


    private fun findEquals(index: Int, element: T, step: Int): Boolean{
        var currentIndex = index
        // Walk neighbours that compare equal, looking for an element that is equal.
        while (currentIndex >=0 && currentIndex < size){
            if(comparator.compare(element, delegate[currentIndex]) != 0){
                break;
            }
            if(delegate[currentIndex] == element){
                return true;
            }
            currentIndex += step;
        }
        return false
    }

    /**
     * Kotlin's binarySearch assumes the list is sorted by this comparator; with several
     * equal-comparing elements it may return any of their indices.
     */
    private fun findIndex(element: T): Int = delegate.binarySearch(element, comparator)


}
