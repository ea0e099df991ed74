/*
 * Keeps an output state for each input, each input's group together with the reverse
 * group-to-inputs index, and a progress state, and publishes each through a replay-1 SharedFlow.
 * Mutators change the live maps in place and then emit that same map instance, so collectors hear
 * of a change only when a mutator detects one. _currentEntryGroups and _currentGroups must stay in
 * step, and setGroup, clear and removeInputFromGroup each update both. copy builds a fresh
 * instance from the same factories and carries over only the listed inputs, without emitting.
 */
package com.jallevo.utils

import kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class DefaultMutableOperationState<Input, Output>(
        private val outputsFactory: () -> MutableMap<Input, State<Output>>,
        private val groupsFactory: () -> MutableMap<Any, MutableSet<Input>>,
        private val groupSetFactory: () -> MutableSet<Input>,
        private val entryGroupsFactory: () -> MutableMap<Input, Any>,
        private val progressFactory: () -> MutableProgressState): MutableOperationState<Input, Output> {

    private val _currentOutputs = outputsFactory()
    private val _currentEntryGroups = entryGroupsFactory()
    private val _currentGroups = groupsFactory()
    private val _currentProgress = progressFactory()

    /**
     * The live map is emitted rather than a snapshot, so collectors see later in-place changes. A
     * SharedFlow delivers each emission even when it is the same instance, where a StateFlow would
     * conflate it. With DROP_OLDEST, tryEmit never suspends.
     */
    private val _outputs = MutableSharedFlow<MutableMap<Input, State<Output>>>(replay = 1, onBufferOverflow = DROP_OLDEST)
    private val _groups = MutableSharedFlow<MutableMap<Any, MutableSet<Input>>>(replay = 1, onBufferOverflow = DROP_OLDEST)
    private val _progress = MutableSharedFlow<ProgressState>(replay = 1, onBufferOverflow = DROP_OLDEST)

    /**
     * Seeding each flow lets a new collector receive the current value at once, before any change
     * has happened.
     */
    init {
        _outputs.emitOrThrow(_currentOutputs)
        _groups.emitOrThrow(_currentGroups)
        _progress.emitOrThrow(_currentProgress.asProgressState())
    }

    override val outputs: SharedFlow<Map<Input, State<Output>>> by lazy {
        _outputs.asSharedFlow()
    }

    override val groups: SharedFlow<Map<Any, Set<Input>>> by lazy {
        _groups.asSharedFlow()
    }

    override val progress: SharedFlow<ProgressState> by lazy {
        _progress.asSharedFlow()
    }

    /**
     * Adapts the no-argument set factory to the key-taking signature that computeIfAbsent needs;
     * the group key itself is ignored.
     */
    private val groupsMapEntryFactory: (Any) -> MutableSet<Input> = { groupSetFactory() }

    override fun clear(): Boolean {
        return update {
            val iterator = _currentOutputs.keys.iterator()
            // Captured before the loop, so outputs count as removed only when at least one entry
            // existed.
            val outputsRemoved = iterator.hasNext()
            var entryGroupsRemoved = false
            while (iterator.hasNext()) {
                val input = iterator.next()
                iterator.remove()
                // Remove current input from group
                val entryGroup = _currentEntryGroups.remove(input)
                entryGroupsRemoved = entryGroupsRemoved or (entryGroup != null)
                if (entryGroup != null) {
                    removeInputFromGroup(entryGroup, input)
                }
            }
            // Inputs that were given a group but never a state.
            if (_currentEntryGroups.isNotEmpty()) {
                _currentEntryGroups.clear()
                _currentGroups.clear()
                entryGroupsRemoved = true
            }

            // reset reports whether progress actually changed, and the progress flow is re-emitted
            // only in that case.
            val progressReset = _currentProgress.reset()

            // Only the parts that changed are emitted, so clearing an already empty state emits
            // nothing and returns false.
            if(outputsRemoved && !_outputs.tryEmit(_currentOutputs)) {
                throw IllegalStateException("Check failed.")
            }

            if(entryGroupsRemoved && !_groups.tryEmit(_currentGroups)) {
                throw IllegalStateException("Check failed.")
            }

            if(progressReset && !_progress.tryEmit(currentProgress)) {
                throw IllegalStateException("Check failed.")
            }

            outputsRemoved or entryGroupsRemoved or progressReset
        }
    }

    /**
     * States and groups are copied with notifyChange false, so the copy makes no emissions beyond
     * its initial ones. updateProgress is run on the copy's progress once per listed input. A null
     * inputs yields an empty copy.
     */
    override fun copy(inputs: Iterable<Input>?,
                      updateProgress: MutableProgressState.(Input) -> Boolean): MutableOperationState<Input, Output> {
        return DefaultMutableOperationState(outputsFactory,
                groupsFactory,
                groupSetFactory,
                entryGroupsFactory,
                progressFactory).also { copy ->
            inputs?.forEach { input ->
                _currentOutputs[input]?.also { copy.setState(input, it, notifyChange = false) }
                getGroup(input)?.also { copy.setGroup(input, it, notifyChange = false) }
                copy._currentProgress.updateProgress(input)
            }
        }
    }

    override fun getGroup(input: Input): Any? {
        return _currentEntryGroups[input]
    }

    override fun setGroup(input: Input, group: Any?): Boolean {
        return setGroup(input, group, notifyChange = true)
    }

    override fun setState(input: Input, state: State<Output>): Boolean {
        return setState(input, state, notifyChange = true)
    }

    override fun updateProgress(action: (MutableProgressState) -> Boolean): Boolean {
        // The emission depends entirely on the Boolean that action returns; an action that mutates
        // progress but returns false leaves collectors without a new value.
        val updated = action.invoke(_currentProgress)
        if(updated && !_progress.tryEmit(currentProgress)) {
            throw IllegalStateException("Check failed.")
        }
        return updated
    }

    private fun removeInputFromGroup(lastGroup: Any, input: Input) {
        // Drop the group entirely once it has no inputs left.
        _currentGroups.computeIfPresent(lastGroup) { _, current ->
            current.remove(input)
            // Returning null from computeIfPresent removes the mapping, and a group that is absent
            // from the map is left untouched.
            if (current.isEmpty()) null else current
        }
    }

    private fun setGroup(input: Input, group: Any?, notifyChange: Boolean): Boolean {
        var groupChanged = false
        if (group != null) {
            // put returns the previous group, and equals decides whether the input moved. For
            // example, if input A is in g1, then setGroup(A, g2) removes A from g1, which is
            // dropped if it is now empty, and adds A to g2's set. Setting an equal group changes
            // nothing and returns false.
            val lastGroup = _currentEntryGroups.put(input, group)
            groupChanged = lastGroup == null || !lastGroup.equals(group)
            if (groupChanged) {
                // Remove current input from last group if present.
                if (lastGroup != null) {
                    removeInputFromGroup(lastGroup, input)
                }

                // Add current input to new group
                _currentGroups.computeIfAbsent(group, groupsMapEntryFactory).add(input)
            }
        } else {
            // Remove current input from group
            val entryGroup = _currentEntryGroups.remove(input)
            if(entryGroup != null) {
                removeInputFromGroup(entryGroup, input)
            }
            groupChanged = entryGroup != null
        }

        if (groupChanged && notifyChange) {
            // Notify the group was changed.
            if (!_groups.tryEmit(_currentGroups)) {
                throw IllegalStateException("Check failed.")
            }
        }

        return groupChanged
    }

    private fun setState(input: Input, state: State<Output>, notifyChange: Boolean): Boolean {
        val lastState = _currentOutputs.put(input, state)
        // The comparison uses equals. An equal state still replaces the stored instance but emits
        // nothing and returns false. An input's first state always counts as updated, because
        // lastState is null.
        val updated = lastState != state
        if (notifyChange  && updated) {
            if (!_outputs.tryEmit(_currentOutputs)) {
                throw IllegalStateException("Check failed.")
            }
        }
        return updated
    }
}
