/*
 * Runs suspend operations against the manager and publishes their progress and outcome as
 * Compose-observable state. The execute methods cancel any tracked job and launch the matching
 * suspend method in viewModelScope. One mutex lets only one run update the status at a time. Each
 * run moves the status to Loading, keeping the prior value, then to Loaded or Error.
 */
package com.jallevo.compose.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.utils.State
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class OperationViewModel<R, M>(val manager: M) :
    ViewModel() {
    private var operationJob: Job? = null

    var operationsStatus: State<R> by mutableStateOf(State.None())
        private set

    private val operationsMutex: Mutex = Mutex()

    fun executeOperation(
        onError: (suspend (R?, Throwable) -> R?)? = null,
        operation: suspend M.() -> R,
    ) {
        // Cancelling the previous job first stops a stale run before the new one takes the lock.
        operationJob?.cancel()
        operationJob = viewModelScope.launch {
            launchOperation(onError, operation)
        }
    }

    fun executeOperationSequence(
        onError: (suspend (Throwable) -> R?)? = null,
        operations: List<suspend M.() -> R>
    ) {
        operationJob?.cancel()
        operationJob = viewModelScope.launch {
            launchOperationSequence(onError, operations)
        }
    }

    suspend fun launchOperation(
        onError: (suspend (R?, Throwable) -> R?)? = null,
        operation: suspend M.() -> R,
    ) {
        operationsMutex.withLock {
            operationsStatus = State.Loading(value = operationsStatus.value)
            val state: State<R> = try {
                State.Loaded(operation(manager))
            } catch (e: Exception) {
                // Cancellation is rethrown so the job actually stops and its status is not
                // overwritten with Error.
                if (e is CancellationException) {
                    throw e
                }
                // onError receives the value carried over from before this run and may return a
                // fallback value that is stored in the Error.
                State.Error(e, onError?.invoke(operationsStatus.value, e))
            }
            operationsStatus = state
        }
    }

    suspend fun launchOperationSequence(
        onError: (suspend (Throwable) -> R?)? = null,
        operations: List<suspend M.() -> R>,
    ) {
        operationsMutex.withLock {
            var lastState: State<R> = State.None()

            for (i in operations.indices) {
                // Progress is set before each step runs, so 4 operations report 0.25, 0.5, 0.75
                // and 1.0.
                val percentage = (i + 1) / operations.size.toFloat()
                operationsStatus = State.Loading(progress = percentage, operationsStatus.value)
                val operation = operations[i]
                // A failure does not stop the loop, so only the last step's result becomes the
                // final status. An empty list ends as None.
                lastState = try {
                    State.Loaded(operation(manager))
                } catch (e: Exception) {
                    if (e is CancellationException) {
                        throw e
                    }
                    State.Error(e, onError?.invoke(e))
                }
            }
            operationsStatus = lastState
        }
    }

    fun maybeExecuteOperation(
        onError: (suspend (R?, Throwable) -> R?)? = null,
        operation: suspend M.() -> R,
    ): Boolean {
        // Returns true only when a new operation was started.
        val isBusy = operationJob?.isActive ?: false
        val result = isBusy.not()
        if (!isBusy) {
            executeOperation(onError, operation)
        }
        return result
    }

    fun reset() {
        operationJob?.cancel()
        viewModelScope.launch {
            operationsStatus = State.None()
        }
    }
}
