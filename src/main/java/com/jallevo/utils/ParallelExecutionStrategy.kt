package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the action in a new coroutine of the given scope and returns without waiting for it.
 */
internal object ParallelExecutionStrategy: ExecutionStrategy {
    override suspend fun <T: CoroutineScope> onLaunch(scope: T, action: suspend T.() -> Unit) {
        scope.launch {
            action(scope)
        }
    }
}
