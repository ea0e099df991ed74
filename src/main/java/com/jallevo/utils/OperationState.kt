package com.jallevo.utils

import unnamed.gw7
import unnamed.q61

interface OperationState<Input, Output> {
    /**
     * Returns the first group key whose set holds input, or null. If input sits in several groups,
     * map iteration order decides.
     */
    fun getGroup(input: Input): Any? = currentGroups.let { groupMap ->
        groupMap.keys.find { groupMap[it]?.contains(input) == true }
    }

    val groups: gw7<Map<Any, Set<Input>>>

    val outputs: gw7<Map<Input, State<Output>?>>

    val progress: gw7<ProgressState>
}

internal val <Input: Any, Output: Any> OperationState<Input, Output>.currentOutputs: Map<Input, State<Output>?>
    get() = q61.L(outputs.a())

internal val <Input: Any, Output: Any> OperationState<Input, Output>.currentProgress: ProgressState
    get() = q61.L(progress.a())

internal val <Input: Any, Output: Any> OperationState<Input, Output>.currentGroups: Map<Any, Set<Input>>
    get() = q61.L(groups.a())

operator fun <Input: Any, Output: Any> OperationState<Input, Output>.get(input: Input): State<Output> {
    // A missing or null output reads as State.None, never null.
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
    // Only Loaded or Error count as completed; anything else is still pending.
    return  state is State.Loaded || state is State.Error
}
