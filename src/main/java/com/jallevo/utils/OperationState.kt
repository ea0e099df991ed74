/*
 * Read-only view of an operation's per-input outputs, input groups and progress, each published as
 * a SharedFlow. The synchronous accessors read the newest replayed value, so every flow must
 * already hold at least one value or last() throws.
 */
package com.jallevo.utils

import kotlinx.coroutines.flow.SharedFlow

interface OperationState<Input, Output> {
    /**
     * Returns the first group key whose input set contains input, or null if no group has it.
     */
    fun getGroup(input: Input): Any? = currentGroups.let { groupMap ->
        groupMap.keys.find { groupMap[it]?.contains(input) == true }
    }

    val groups: SharedFlow<Map<Any, Set<Input>>>

    val outputs: SharedFlow<Map<Input, State<Output>>>

    val progress: SharedFlow<ProgressState>
}

internal val <Input, Output> OperationState<Input, Output>.currentOutputs: Map<Input, State<Output>?>
    get() = outputs.replayCache.last()

internal val <Input, Output> OperationState<Input, Output>.currentProgress: ProgressState
    get() = progress.replayCache.last()

internal val <Input, Output> OperationState<Input, Output>.currentGroups: Map<Any, Set<Input>>
    get() = groups.replayCache.last()

operator fun <Input, Output> OperationState<Input, Output>.get(input: Input): State<Output> {
    // A missing entry or a null value both read as State.None.
    return currentOutputs[input] ?: State.None()
}

fun <Input: Any> OperationState<Input, *>.hasError(input: Input): Boolean {
    return currentOutputs[input] is State.Error
}

fun <Input: Any> OperationState<Input, *>.getError(input: Input): Throwable? {
    return (currentOutputs[input] as? State.Error)?.error
}

fun <Input: Any> OperationState<Input, *>.isCompleted(input: Input): Boolean {
    val state = currentOutputs[input]
    // An input counts as completed once it holds either a result or an error.
    return  state is State.Loaded || state is State.Error
}
