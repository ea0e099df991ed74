/*
 * Limits launched actions to maxConcurrent at once, holding one semaphore permit per launched job.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

internal class LimitedConcurrentExecutionStrategy(val maxConcurrent: Int) : ExecutionStrategy {

    private val executionSemaphore = Semaphore(maxConcurrent)

    override suspend fun <T : CoroutineScope> onLaunch(scope: T, action: suspend T.() -> Unit) {
        // Suspends the caller until a permit is free.
        executionSemaphore.acquire()
        // The permit is released on any completion, including failure or cancellation.
        scope.launch { scope.action() }.invokeOnCompletion { executionSemaphore.release() }
    }
}
