/*
 * Builds an operation whose state lives in snapshot-aware collections by creating one delegate
 * Operation around a new SnapshotOperationState. The delegate also receives the caller's scope,
 * inputs, mode, configuration and action. Every member then forwards to that delegate, and the
 * wrapper keeps no state of its own, so starting, joining, listener registration and disposal all
 * act on the delegate.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle

internal class SnapshotOperationImpl<Input, Output>(
    scope: CoroutineScope,
    inputs :Iterable<Input>,
    executionMode: ExecutionMode,
    configuration: ExecutionConfiguration<Input, Output>,
    operation: suspend (input: Input) -> Output
): Operation<Input, Output> {
    /**
     * A new SnapshotOperationState is created for each wrapper rather than shared between
     * wrappers.
     */
    private val delegate = Operation(
        scope = scope,
        inputs = inputs,
        executionMode = executionMode,
        configuration = configuration,
        state = SnapshotOperationState(),
        action = operation,
    )

    override fun dispose() = delegate.dispose()

    override fun getGroup(input: Input): Any? = delegate.getGroup(input)

    override val groups: ChangesFlow<Map<Any, Set<Input>>>
        get() = delegate.groups

    override fun minusAssign(action: () -> Unit) = delegate.minusAssign(action)

    override val outputs: ChangesFlow<Map<Input, State<Output>>>
        get() = delegate.outputs

    override fun plusAssign(action: () -> Unit){
        delegate.plusAssign(action)
    }

    override suspend fun join() = delegate.join()

    override fun minusAssign(disposable: DisposableHandle) = delegate.minusAssign(disposable)

    override val progress: ChangesFlow<ProgressState>
        get() = delegate.progress

    override val isDisposed: Boolean
        get() = delegate.isDisposed

    override fun plusAssign(disposable: DisposableHandle){
        delegate.plusAssign(disposable)
    }

    /**
     * Returns the delegate's result as is, not wrapped in this class.
     */
    override fun retry(inputs: Iterable<Input>): Operation<Input, Output> =
        delegate.retry(inputs)

    override fun start(): Boolean = delegate.start()
}
