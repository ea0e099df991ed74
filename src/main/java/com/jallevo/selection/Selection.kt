/*
 * Declares the Selection contract: a set of elements with select, filter, intersect and change
 * listeners. Companion factories wrap a MutableKeyedSet or map in DefaultKeyedSelection or
 * DefaultSelection. Extension operators add and remove items, setSelection replaces the contents,
 * and monitor turns listener callbacks into a Flow.
 */
package com.jallevo.selection

import com.jallevo.selection.Selector.Companion.setSelected
import com.jallevo.utils.MutableKeyedSet
import com.jallevo.utils.invoke
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

interface Selection<T> : SelectionSource<T>, Selector<T> {
    override val elements: Set<T>

    override fun isSelected(item: T): Boolean

    fun intersect(elements: Collection<T>): Boolean

    // Keeps only the elements matching the predicate; returns whether the selection changed.
    fun filter(predicate: (T) -> Boolean): Boolean

    /**
     * The default clear removes everything through filter, so each element gets its own false
     * notification.
     */
    fun clear(): Boolean = filter { false }

    fun invokeOnStateChange(listener: (T, Boolean) -> Unit): Subscription

    companion object
}

public fun <T> Selection<T>.setSelection(selected: Iterable<T>): Boolean {
    // Clearing first deselects and reselects items that stay selected, and the result is true
    // whenever clear removed anything, even if the final contents are unchanged.
    val staleSelection = clear()
    return setSelected(selected, true) or staleSelection
}

public operator fun <T, R> Selection.Companion.invoke(
    container: MutableKeyedSet<T, R>,
): KeyedSelection<T, R> {
    return DefaultKeyedSelection(container)
}

public operator fun <T, R> Selection.Companion.invoke(
    container: MutableMap<R, T> = mutableMapOf(),
    keySelector: (T) -> R,
): KeyedSelection<T, R> {
    return Selection(MutableKeyedSet(container, keySelector))
}

public operator fun <T : Any> Selection.Companion.invoke(
    container: MutableMap<Any, T> = mutableMapOf(),
): Selection<T> {
    // Each element is its own key, so equal elements collapse into one entry.
    return DefaultSelection(MutableKeyedSet(container) { it })
}


// Emits the selection itself every time its state changes, until the collector is cancelled.
public fun <T : Selection<*>> T.monitor(): Flow<T> = flow {

    // Dropping the oldest value means tryEmit never fails, and a burst of changes collapses into
    // one pending emission of the same selection object.
    val stateChanges = MutableSharedFlow<T>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val registration = invokeOnStateChange { _, _ -> stateChanges.tryEmit(this@monitor) }
    try {
        stateChanges.collect(this)
    } finally {
       registration.dispose()
    }
}

public fun <T> Selection<T>.isEmpty(): Boolean = elements.isEmpty()

public fun <T> Selection<T>.isNotEmpty(): Boolean = elements.isNotEmpty()

public operator fun <T> Selection<T>.minusAssign(items: Iterable<T>){
    setSelected(items, false)
}

public operator fun <T> Selection<T>.plusAssign(items: Iterable<T>) {
    setSelected(items, true)
}

public operator fun <T> Selection<T>.minusAssign(item: T){
    setSelected(item, false)
}

public operator fun <T> Selection<T>.plusAssign(item: T){
    setSelected(item, true)
}
