/*
 * Keyed selection stored in a snapshot-aware keyed set, where one container supplies both the
 * StateObject contract and, wrapped by Selection, the KeyedSelection operations.
 */
package com.jallevo.pass

import androidx.compose.runtime.snapshots.StateObject
import com.jallevo.selection.KeyedSelection
import com.jallevo.selection.Selection
import com.jallevo.selection.invoke
import com.jallevo.utils.SnapshotMutableKeyedSet

class SnapshotKeyedSelection<Type, Key> private constructor(
    container: SnapshotMutableKeyedSet<Type, Key>
) : StateObject by container, KeyedSelection<Type, Key> by Selection(container) {

    /**
     * Items are told apart by the result of keySelector.
     */
    constructor(keySelector: (Type) -> Key) : this(SnapshotMutableKeyedSet(keySelector))

}
