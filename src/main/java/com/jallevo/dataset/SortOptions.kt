/*
 * Holds a non-empty set of enum sort keys and a direction. The set's first key is the primary sort
 * key. Builder starts from a copy of both values. Its orderBy calls replace the whole ordering,
 * and build() returns a new SortOptions. For example, orderBy(A, B, A) yields the ordering [A, B]
 * with primary key A.
 */
package com.jallevo.dataset

import java.io.Serializable

open class SortOptions<T : Enum<T>>(
    val ordering: Set<T>,
    val descending: Boolean
) : Serializable {

    init {
        // Rejecting an empty set here guarantees that ordering.first() in orderBy can never throw
        // NoSuchElementException.
        require(ordering.isNotEmpty()) { "Ordering cannot be empty." }
    }

    /**
     * setOf keeps the order in which keys are given and drops repeats, so (A, B, A, descending =
     * true) stores the ordering [A, B].
     */
    constructor(orderBy: T, vararg orderBys: T, descending: Boolean) : this(setOf(orderBy, *orderBys), descending)

    val orderBy: T
        get() = ordering.first()

    open fun newBuilder(): Builder<T> {
        return Builder(ordering, descending)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This compares exact classes instead of using is, so an instance of a subclass never
        // equals a plain SortOptions with the same values.
        if (javaClass != other?.javaClass) return false
        other as SortOptions<*>
        if (ordering != other.ordering) return false
        return descending == other.descending
    }

    override fun hashCode(): Int {
        // This uses the same two fields as equals, keeping equal instances' hash codes equal.
        return ordering.hashCode() * 31 + descending.hashCode()
    }

    override fun toString(): String {
        return "SortOptions(orderBy=$ordering, descending=$descending)"
    }

    open class Builder<T : Enum<T>>(
        ordering: Set<T>,
        descending: Boolean
    ) {
        var descending: Boolean = descending

        init {
            require(ordering.isNotEmpty()) { "Ordering cannot be empty." }
        }

        var ordering: Set<T> = ordering
            private set

        /**
         * Assigning this property replaces the whole ordering with one key, which drops any
         * secondary keys.
         */
        var orderBy: T
            get() = ordering.first()
            set(value) {
                orderBy(value)
            }

        fun orderBy(orderBy: T, vararg orderBys: T): Builder<T> {
            ordering = setOf(orderBy, *orderBys)
            return this
        }

        /**
         * build() re-runs the SortOptions init check on the current ordering.
         */
        open fun build(): SortOptions<T> {
            return SortOptions(ordering, descending)
        }
    }
}
