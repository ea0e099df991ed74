/*
 * Keyed selection whose storage is one snapshot-backed keyed set, delegated to both as the
 * StateObject and, wrapped by Selection, as the KeyedSelection.
 */
package com.jallevo.compose

import androidx.compose.runtime.snapshots.StateObject
import com.jallevo.selection.KeyedSelection
import com.jallevo.selection.Selection
import com.jallevo.selection.invoke
import com.jallevo.utils.SnapshotMutableKeyedSet

class SnapshotKeyedSelection<Type, Key> private constructor(container: SnapshotMutableKeyedSet<Type, Key>) :
    StateObject by container, KeyedSelection<Type, Key> by Selection(container) {

    constructor(keySelector: (Type) -> Key) : this(
        SnapshotMutableKeyedSet(keySelector)
    )

}
