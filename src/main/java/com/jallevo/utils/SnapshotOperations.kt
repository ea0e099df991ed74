/*
 * Public entry points for the internal snapshot-backed classes: SnapshotOperation builds a single
 * operation on the given scope, and SnapshotOperationsController returns a controller that builds
 * each of its operations on one scope supplied once.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope

fun <Input, Output> SnapshotOperation(
    scope: CoroutineScope,
    inputs: Iterable<Input>,
    executionMode: ExecutionMode,
    configuration: ExecutionConfiguration<Input, Output>,
    operation: suspend (input: Input) -> Output
): Operation<Input, Output> {
    return SnapshotOperationImpl(
        scope = scope,
        inputs = inputs,
        executionMode = executionMode,
        configuration = configuration,
        operation = operation
    )
}

fun SnapshotOperationsController(scope: CoroutineScope) : OperationsController{
    return SnapshotOperationsControllerImpl(scope);
}
