@file:JvmName("DefaultOperationKt")

package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope

/**
 * Creates an [Operation], which represents a potentially long running task that
 * is impacted by multiple input values.
 *
 * The returned [Operation] implements the [Disposable] interface and its work is started lazily.
 *
 * The [State] of the Operation, observable via the provided [state], reflects the current result of the operation
 * per each of the items in the provided [inputs] collection.
 */
fun <Input, Output> Operation(
    scope: CoroutineScope,
    inputs: Iterable<Input>,
    executionMode: ExecutionMode,
    configuration: ExecutionConfiguration<Input, Output>,
    state: MutableOperationState<Input, Output>,
    action: suspend (Input) -> Output,
): Operation<Input, Output> {
    // Root operation: it has no parent, and its work waits for start() or join().
    return DefaultOperation(
        scope = scope,
        inputs = inputs,
        executionMode = executionMode,
        configuration = configuration,
        state = state,
        action = action,
    )
}
