package com.jallevo.compose.viewmodel

import java.util.concurrent.CancellationException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

open class ExecutionViewModel<OperationType>(val manager: OperationType) : ViewModel() {

    private var operationJob: Job? = null
    private val operationsMutex = Mutex()

    fun cancel() {
        operationJob?.cancel()
    }

    /**
     * Cancels any running operation and starts a new one; operations are serialized by a mutex.
     */
    fun <R> execute(
        onRunning: () -> Unit = { },
        onSuccess: (R) -> Unit = { },
        onError: suspend (Throwable) -> Unit = { },
        operation: suspend OperationType.() -> R
    ) {
        operationJob?.cancel()
        operationJob = viewModelScope.launch {
            // Cancelling the previous job does not wait for it; the lock makes this operation
            // start only after the old one has left its block.
            operationsMutex.withLock {
                try {
                    onRunning()
                    // Only the operation runs on the IO dispatcher; onRunning, onSuccess and onError
                    // run in the viewModelScope context.
                    val result = withContext(Dispatchers.IO) {
                        operation(manager)
                    }
                    onSuccess(result)
                } catch (e: Exception) {
                    // Cancellation is rethrown instead of reaching onError, so a superseded or
                    // cancelled run reports nothing.
                    if (e is CancellationException) {
                        throw e
                    }
                    onError(e)
                }
            }
        }
    }

}
