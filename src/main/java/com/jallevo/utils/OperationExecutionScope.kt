/*
 * Runs an action for each input inside a parent coroutine scope and reports its progress as
 * Loading, then Loaded or Error, through the emitState callback. Once the selector picks a global
 * error, it is latched, and every later execute reports it instead of running its action.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

internal class OperationExecutionScope<Input, Output>(
    parent: CoroutineScope,
    private val configuration: ExecutionConfiguration<Input, Output>,
    private val lastState: (Input) -> State<Output>?,
    private val emitState: (Input, State<Output>, Any?) -> Boolean
) : CoroutineScope by parent {

    private val globalExceptionRef = AtomicReference<Throwable?>(null)
    private val globalException: Throwable? get() = globalExceptionRef.get()

    private suspend fun reportError(input: Input, throwable: Throwable) {
        var globalErrorCalculated: Boolean = configuration.globalErrorSelector == null //If there is no global error selector the global error will be null
        var globalError: Throwable? = null

        // The first non-null global error wins, and the selector runs at most once per call even
        // if updateAndGet retries. When no global error is latched, this input's own throwable is
        // reported.
        val exception = globalExceptionRef.updateAndGet { globalException ->
            globalException ?: run {
                if(!globalErrorCalculated) {
                    globalError = configuration.globalErrorSelector?.invoke(input, throwable)
                    globalErrorCalculated = true
                }
                globalError
                }
            } ?: throwable

        val lastOutput = lastState(input)?.value
        // The error value comes from errorOutputSelector given the last known output, or is null.
        val errorState: State.Error<Output> =  State.Error(
            error = exception,
            value = configuration.errorOutputSelector?.invoke(input, lastOutput, exception)
        )
        emitState(input, errorState)
    }

    suspend fun execute(input: Input, action: suspend (Input) -> Output) {
        globalException?.let {
            reportError(input, it)
            return@execute
        }

        emitState(input, State.Loading(value = configuration.progressOutputSelector?.invoke(input)))
        try {
            val result = action(input)
            emitState(input, State.Loaded(value = result))
        } catch (e: Exception) {
            // Cancellation is rethrown so that it propagates rather than being reported as an
            // error state.
            if (e is CancellationException) {
                throw e
            } else {
                reportError(input, e)
            }
        }
    }

    private suspend fun emitState(input: Input, state: State<Output>) {
        // The group key comes from outputGroupSelector, or is null when none is configured.
        emitState(input, state, configuration.outputGroupSelector?.invoke(input, state))
    }

}
