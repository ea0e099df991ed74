/*
 * Defines a random-access holder whose iteration and emptiness are derived from totalItemCount and
 * get alone.
 */
package com.jallevo.dataset

/**
 * A read-only, index-addressed sequence of [totalItemCount] elements.
 */
interface IndexBasedDataHolder<out T> : Iterable<T> {

    val totalItemCount: Int

    operator fun get(position: Int): T

    fun isEmpty(): Boolean = totalItemCount == 0

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private var position = 0

        // Reads totalItemCount on every check, so a count that changes during iteration moves the
        // point where iteration stops.
        override fun hasNext(): Boolean = position < totalItemCount

        override fun next(): T {
            if (!hasNext()) throw NoSuchElementException()
            return get(position++)
        }
    }
}
