/*
 * Keyed set whose elements live in a SnapshotStateMap under keys from keySelector. Set operations
 * are delegated to a MutableKeyedSet built over that map. The StateObject methods forward to the
 * same map, so the set's state takes part in Compose snapshots through it.
 */
package com.jallevo.utils

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.runtime.snapshots.StateRecord

class SnapshotMutableKeyedSet<Type, Key> private constructor(
    private val elements: SnapshotStateMap<Key, Type>,
    keySelector: (Type) -> Key,
) : StateObject,
    MutableKeyedSet<Type, Key> by MutableKeyedSet(elements, keySelector) {

    constructor(keySelector: (Type) -> Key) : this(SnapshotStateMap(), keySelector)

    override val firstStateRecord: StateRecord
        get() = elements.firstStateRecord

    override fun prependStateRecord(value: StateRecord) {
        elements.prependStateRecord(value)
    }

    override fun mergeRecords(previous: StateRecord, current: StateRecord, applied: StateRecord): StateRecord? {
        return elements.mergeRecords(previous, current, applied)
    }
}
