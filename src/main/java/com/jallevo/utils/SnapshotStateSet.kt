/*
 * Set operations run against a SnapshotStateMap whose values are all Unit, and the StateObject
 * members pass the map's state records through, so snapshots read and merge them as the map's.
 * Lookups, removal and iteration use the map's key view, while insertion uses putIfAbsent.
 */
package com.jallevo.utils

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.runtime.snapshots.StateRecord

// A set backed by the keys of a snapshot state map, so its changes are tracked by snapshots.
class SnapshotStateSet<T> private constructor(
    private val delegate: SnapshotStateMap<T, Unit>
): MutableSet<T>, StateObject {
    private val keys = delegate.keys as MutableSet<T>

    constructor(): this(SnapshotStateMap())
    constructor(values: Collection<T>): this(){
        if(values.isNotEmpty()){
            addAll(values)
        }
    }

    override val firstStateRecord: StateRecord
        get() = delegate.firstStateRecord

    override fun prependStateRecord(value: StateRecord) = delegate.prependStateRecord(value)

    override fun mergeRecords(
        previous: StateRecord,
        current: StateRecord,
        applied: StateRecord
    ): StateRecord? = delegate.mergeRecords(previous, current, applied)

    /**
     * putIfAbsent returns null only when the key was absent: adding "a" to an empty set gives
     * true, and adding it again returns Unit and gives false.
     */
    override fun add(element: T): Boolean = delegate.putIfAbsent(element, Unit) == null

    override fun addAll(elements: Collection<T>): Boolean {
        var added = false
        for(el in elements){
            // add runs before the || so every element is inserted even after one succeeded; adding
            // [a, b] to {a} yields false then true, so the result is true.
            if(add(el) || added){
                added = true
            }
        }
        return added
    }

    override fun clear() = keys.clear()

    override fun contains(element: T): Boolean = keys.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = keys.containsAll(elements)

    override fun isEmpty(): Boolean = keys.isEmpty()

    override fun iterator(): MutableIterator<T> = keys.iterator()

    override fun remove(element: T): Boolean = keys.remove(element)

    override fun removeAll(elements: Collection<T>): Boolean = keys.removeAll(elements)

    override fun retainAll(elements: Collection<T>): Boolean = keys.retainAll(elements)

    override val size: Int
        get() = keys.size
}
