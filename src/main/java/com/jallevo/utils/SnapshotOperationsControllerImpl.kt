/*
 * Creates snapshot-backed operations through OperationsController, giving each the scope fixed at
 * construction while inputs, mode, configuration and action come per call.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope

internal class SnapshotOperationsControllerImpl(
    private val scope: CoroutineScope
): OperationsController {
    /**
     * The Any bounds keep Input and Output non-null here, though SnapshotOperation has no such
     * bound.
     */
    override fun <Input: Any, Output: Any> create(
        inputs: Iterable<Input>,
        executionMode: ExecutionMode,
        configuration: ExecutionConfiguration<Input, Output>,
        action: suspend (input: Input) -> Output
    ): Operation<Input, Output> {
        return SnapshotOperation(
            scope = scope,
            inputs = inputs,
            executionMode = executionMode,
            configuration = configuration,
            operation = action
        )
    }

    override fun toString(): String {
        return "SnapshotOperationsController(scope=$scope)"
    }
}
