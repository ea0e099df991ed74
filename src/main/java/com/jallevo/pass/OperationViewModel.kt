/*
 * Runs suspend operations against a shared manager on the view model's scope and publishes their
 * progress and outcome through one observable status. The execute methods cancel the tracked job
 * and launch a new one that calls a launch method. Both launch methods hold the same mutex, so a
 * replacement job waits until the cancelled one has left before it touches the status.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.utils.State
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

abstract class OperationViewModel<R, M>(val manager: M): ViewModel() {

    /**
     * Written only inside this class; the launch methods set Loading, then Loaded or Error.
     */
    var operationsStatus: State<R> by mutableStateOf(State.None())
        private set

    private var operationJob: Job? = null

    private val operationsMutex = Mutex()

    fun executeOperation(
        onError: (suspend (R?, Throwable) -> R)? = null,
        operation: suspend M.() -> R
    ) {
        // Cancelling first lets a new call supersede the running one; launchOperation rethrows
        // that cancellation instead of recording an Error.
        operationJob?.cancel()
        operationJob = viewModelScope.launch {
            launchOperation(onError, operation)
        }
    }

    fun executeOperationSequence(
        onError: (suspend (Throwable) -> R)? = null,
        operations: List<suspend M.() -> R>
    ) {
        operationJob?.cancel()
        operationJob = viewModelScope.launch {
            launchOperationSequence(onError, operations)
        }
    }

    suspend fun launchOperation(
        onError: (suspend (R?, Throwable) -> R)? = null,
        operation: suspend M.() -> R
    ) = operationsMutex.withLock {
        operationsStatus = State.Loading(value = operationsStatus.value)
        val operationStatus: State<R> = try {
            val success = operation.invoke(manager)
            State.Loaded(success)
        } catch (exception: Exception) {
            // Cancellation is rethrown so a cancelled job ends without replacing the status with
            // an Error.
            if(exception is CancellationException) {
                throw exception
            } else {
                // The handler gets the value held before this operation and may return a fallback
                // result, which is stored with the exception.
                val errorResult: R? = onError?.invoke(operationsStatus.value, exception)
                State.Error(exception, errorResult)
            }
        }
        operationsStatus = operationStatus
    }

    suspend fun launchOperationSequence(
        onError: (suspend (Throwable) -> R)? = null,
        operations: List<suspend M.() -> R>
    ) = operationsMutex.withLock {
        // With an empty list the loop never runs and the status ends as None.
        var operationStatus: State<R> = State.None()
        operations.forEachIndexed { index, operation ->
            operationsStatus = State.Loading(progress = (index + 1).toFloat() / operations.size, value = operationsStatus.value)
            // A failure does not stop the loop; later operations still run, and only the last
            // outcome is published.
            operationStatus = try {
                State.Loaded(operation.invoke(manager))
            } catch (exception: Exception) {
                if(exception is CancellationException) {
                    throw exception
                } else {
                    val errorResult: R? = onError?.invoke(exception)
                    State.Error(exception, errorResult)
                }
            }
        }
        operationsStatus = operationStatus
    }

    fun maybeExecuteOperation(
        onError: (suspend (R?, Throwable) -> R)? = null,
        operation: suspend M.() -> R
    ): Boolean {
        // Returns true only when no tracked job was active and a new one was started.
        val isRunning = operationJob?.isActive == true
        if (!isRunning) {
            executeOperation(onError, operation)
        }
        return !isRunning
    }

    fun reset() {
        operationJob?.cancel()
        // The None status is set from a new coroutine that does not take the mutex.
        viewModelScope.launch {
            operationsStatus = State.None()
        }
    }
}
