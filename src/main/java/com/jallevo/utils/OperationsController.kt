/*
 * Entry point for creating Operations bound to one CoroutineScope. create builds an Operation
 * without running it, while the start extension creates the Operation and starts it immediately.
 * The public factory function hides OperationsControllerImpl behind the interface.
 */
package com.jallevo.utils

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

@Suppress("FunctionName")
fun OperationsController(scope: CoroutineScope): OperationsController {
    return OperationsControllerImpl(scope)
}

// Operation state backed by thread-safe maps and sets.
internal fun <Input: Any, Output: Any> concurrentHashMapState(): MutableOperationState<Input, Output> {
    return MutableOperationState(
        { ConcurrentHashMap() },
        { ConcurrentHashMap() },
        { ConcurrentHashMap() },
        { ConcurrentHashMap.newKeySet() },
        { MutableProgressState() }
    )
}

interface OperationsController {

     /**
      * Returns an unstarted Operation; callers must call start on it, or use the start extension.
      */
     fun <Input: Any, Output: Any> create(
        inputs: Iterable<Input>,
        executionMode: ExecutionMode = ExecutionMode.Default,
        configuration: ExecutionConfiguration<Input, Output> = ExecutionConfiguration(),
        action: suspend (Input) -> Output
    ): Operation<Input, Output>

    /**
     * Empty companion so that factories and extensions can be declared on
     * OperationsController.Companion.
     */
    companion object;
}

fun <Input: Any, Output: Any> OperationsController.start(
    inputs: Iterable<Input>,
    executionMode: ExecutionMode = ExecutionMode.Default,
    configuration: ExecutionConfiguration<Input, Output> = ExecutionConfiguration(),
    action: suspend (Input) -> Output
): Operation<Input, Output> {
    // start runs on the Operation before it is returned, so the caller gets it already started.
    return create(
        inputs,
        executionMode,
        configuration,
        action
    ).apply { start() }
}
