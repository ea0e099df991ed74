/*
 * Runs a suspend action once per input under an ExecutionStrategy, and records each result and the
 * progress in a MutableOperationState whose read side the class exposes by delegation. The work is
 * one lazily started job on the given scope, so nothing runs until start() or join(). A retry
 * builds a child over a copy of the state. The child resets the retried inputs in the parent to
 * State.None and rolls back the parent's elapsed progress. It then mirrors every emitted state and
 * elapsed increment back to the parent.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DefaultOperation<Input, Output> private constructor(
    private val parent: DefaultOperation<Input, Output>?,
    private val scope: CoroutineScope,
    private val inputs: Iterable<Input>,
    private val executionStrategy: ExecutionStrategy,
    private val configuration: ExecutionConfiguration<Input, Output>,
    private val state: MutableOperationState<Input, Output>,
    private val action: suspend (Input) -> Output,
) : Operation<Input, Output>,
    OperationState<Input, Output> by state,
    Disposable {

    // region Secondary Constructors
    constructor(
        scope: CoroutineScope,
        inputs: Iterable<Input>,
        executionMode: ExecutionMode,
        configuration: ExecutionConfiguration<Input, Output>,
        state: MutableOperationState<Input, Output>,
        action: suspend (Input) -> Output,
    ) : this(
        parent = null,
        scope = scope,
        inputs = inputs,
        executionStrategy = ExecutionStrategy(executionMode),
        configuration = configuration,
        state = state,
        action = action,
    )

    constructor(
        parent: DefaultOperation<Input, Output>,
        inputs: Iterable<Input>,
    ) : this(
        parent = parent,
        scope = parent.scope,
        inputs = inputs.also {
            // Each retried input must already have an output in the parent, so retrying [a, b] on
            // a parent holding {a, b, c} passes, while [d] throws IllegalArgumentException at
            // construction. The inputs are iterated again in doStart, so they must be iterable
            // more than once.
            it.forEach { input ->
                require(input in parent.state.currentOutputs) {
                    "Cannot retry operations on a target not already executed at least once"
                }
            }
        },
        executionStrategy = parent.executionStrategy,
        configuration = parent.configuration,
        state = parent.state.copy(),
        action = parent.action,
    )
    // endregion

    private val progressStrategy: ProgressStrategy<Input>
        get() = configuration.progressStrategy

    override val groups: ChangesFlow<Map<Any, Set<Input>>>
        get() = state.groups

    override val outputs: ChangesFlow<Map<Input, State<Output>>>
        get() = state.outputs

    override val progress: ChangesFlow<ProgressState>
        get() = state.progress


    private val operationsJob: Job by lazy {
        // The launched job is passed to this operation's += before lazy returns it, so the job is
        // created once and only on first use.
        scope.launch(start = CoroutineStart.LAZY) { doStart() }.also {
            this += it
        }
    }

    private val delegate: Disposable = Disposable.create()

    override fun start() = operationsJob.start()

    /**
     * Joining the lazy job also starts it if start() was never called.
     */
    override suspend fun join() = operationsJob.join()

    override fun retry(inputs: Iterable<Input>): Operation<Input, Output> {
        return DefaultOperation(this, inputs).apply {
            // The child is added to this operation with += and started at once, unlike a root
            // operation, which waits for start().
            this@DefaultOperation += this
            start()
        }
    }

    override fun getGroup(input: Input): Any? {
        return state.getGroup(input)
    }

    override fun plusAssign(disposable: DisposableHandle) {
        delegate += disposable
    }

    override fun minusAssign(disposable: DisposableHandle) {
        delegate -= disposable
    }

    override fun plusAssign(action: () -> Unit) {
        delegate += action
    }

    override fun minusAssign(action: () -> Unit) {
        delegate -= action
    }

    override val isDisposed: Boolean
        get() = delegate.isDisposed

    override fun dispose() {
        delegate.dispose()
    }


    /**
     * coroutineScope keeps doStart from completing until the total-calculation coroutine launched
     * inside it finishes.
     */
    private suspend fun doStart() = coroutineScope {
        state.updateProgress { progress ->
            progressStrategy.initialize(progress)
        }
        launch {
            // The total is computed off the caller's thread and applied after initialize, while
            // execution proceeds in parallel.
            val totalOperations = withContext(Dispatchers.Default) {
                progressStrategy.calculateTotal(inputs)
            }
            state.updateProgress { progress ->
                progressStrategy.updateTotal(progress, inputs, totalOperations)
            }
        }

        // Reset the retried inputs in the parent operation before executing them again.
        if (parent != null) {
            inputs.forEach {
                coroutineContext.ensureActive()
                // This is checked again when the job runs, against the parent's keys at that
                // moment.
                require(it in parent.currentOutputs.keys) {
                    "Cannot retry operations on a target not already executed at least once"
                }
                val previousOutput = State.None<Output>()
                // The group is recomputed for the empty state and is null when no
                // outputGroupSelector is configured.
                val group = configuration.outputGroupSelector?.invoke(it, previousOutput)
                // The parent reports the input as having no result until the child emits a new
                // one.
                parent.state.emit(it, previousOutput, group)
                parent.state.updateProgress { progress ->
                    progressStrategy.decrementElapsed(progress, it)
                }
            }
        }
        // Each emit updates this state first, then the parent's, and returns only this state's
        // result.
        val executionScope = OperationExecutionScope(
            parent = scope,
            configuration = configuration,
            lastState = state::get,
            emitState = { input, outputState, group ->
                val updated = state.emit(input, outputState, group)
                parent?.state?.emit(input, outputState, group)
                updated
            }
        )
        inputs.forEach { i ->
            executionStrategy.onLaunch(executionScope) {
                // finally counts the input as elapsed even when the action throws or is cancelled.
                try {
                    execute(i, action)
                } finally {
                    // The parent's progress advances only when this operation's own progress
                    // update reports true.
                    if (state.updateProgress {
                            progressStrategy.incrementElapsed(it, i)
                        }) {
                        parent?.state?.updateProgress { progress ->
                            progressStrategy.incrementElapsed(progress, i)
                        }
                    }
                }
            }
        }
    }
}
