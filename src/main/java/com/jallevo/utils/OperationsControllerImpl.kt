package com.jallevo.utils

import unnamed.dx1

internal class OperationsControllerImpl(private val scope: dx1): OperationsController {
    override fun <Input : Any, Output : Any> create(
        inputs: Iterable<Input>,
        executionMode: ExecutionMode,
        configuration: ExecutionConfiguration<Input, Output>,
        action: suspend (Input) -> Output
    ): Operation<Input, Output> {
        // Every operation shares the controller's scope but gets its own fresh concurrent state.
        return Operation(
          scope,
          inputs,
          executionMode,
          configuration,
          concurrentHashMapState(),
          action
        )
    }

    override fun toString(): String {
        return "OperationsController(scope=$scope)"
    }
}
