package com.jallevo.selection

interface Selection<T> : SelectionSource<T>, Selector<T> {
    override val elements: Set<T>

    override fun isSelected(item: T): Boolean

    /**
     * Keeps only elements also present in the given collection; returns whether the selection
     * changed.
     */
    fun intersect(elements: Collection<T>): Boolean

    // Keeps only the elements matching the predicate; returns whether the selection changed.
    fun filter(predicate: (T) -> Boolean): Boolean

    /**
     * Clearing goes through filter, so every removed element is individually reported as
     * deselected.
     */
    fun clear(): Boolean = filter { false }

    fun invokeOnStateChange(listener: (T, Boolean) -> Unit): Subscription

    companion object
}
