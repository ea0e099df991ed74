/*
 * Holds an operation's groups, outputs and progress in Compose snapshot state by building a
 * MutableOperationState whose collection factories produce SnapshotStateMap, SnapshotStateSet and
 * SnapshotProgressState. Most members forward straight to that delegate. Emit and update instead
 * run the interface's own implementation inside a mutable snapshot, so the writes it makes through
 * this object reach the delegate together when the snapshot is applied.
 */
package com.jallevo.utils

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.SnapshotStateSet

internal class SnapshotOperationState<Input, Output>
    :MutableOperationState<Input, Output> {

    private val delegate = MutableOperationState<Input, Output>(
        groups = { SnapshotStateMap() },
        outputs = { SnapshotStateMap() },
        entryGroups = { SnapshotStateMap() },
        groupSet = { SnapshotStateSet() },
        progress = { SnapshotProgressState() }
    )

    override fun clear(): Boolean = delegate.clear()

    override fun copy(
        inputs: Iterable<Input>?,
        updateProgress: MutableProgressState.(Input) -> Boolean
    ): MutableOperationState<Input, Output> = delegate.copy(inputs, updateProgress)

    override fun emit(input: Input, state: State<Output>, group: Any?): Boolean =
        Snapshot.withMutableSnapshot {
            super.emit(input, state, group)
        }

    override fun getGroup(input: Input): Any? = delegate.getGroup(input)

    override val groups: ChangesFlow<Map<Any, Set<Input>>>
        get() = delegate.groups

    override val outputs: ChangesFlow<Map<Input, State<Output>>>
        get() = delegate.outputs

    override val progress: ChangesFlow<ProgressState>
        get() = delegate.progress

    override fun setGroup(input: Input, group: Any?): Boolean = delegate.setGroup(input, group)

    override fun setState(input: Input, state: State<Output>): Boolean =
        delegate.setState(input, state)

    override fun update(action: MutableOperationState<Input, Output>.() -> Boolean): Boolean =
        Snapshot.withMutableSnapshot {
            super.update(action)
        }

    override fun updateProgress(action: (MutableProgressState) -> Boolean): Boolean =
        delegate.updateProgress(action)
}
