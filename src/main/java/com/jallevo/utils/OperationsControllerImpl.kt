/*
 * Each create call builds a new Operation from the controller's CoroutineScope and a fresh
 * concurrent state, so operations made by one controller share only that scope.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope

internal class OperationsControllerImpl(private val scope: CoroutineScope): OperationsController {
    override fun <Input : Any, Output : Any> create(
        inputs: Iterable<Input>,
        executionMode: ExecutionMode,
        configuration: ExecutionConfiguration<Input, Output>,
        action: suspend (Input) -> Output
    ): Operation<Input, Output> {
        return Operation(
          scope,
          inputs,
          executionMode,
          configuration,
          concurrentHashMapState(),
          action
        )
    }

    /**
     * Shows only the wrapped CoroutineScope.
     */
    override fun toString(): String {
        return "OperationsController(scope=$scope)"
    }
}
