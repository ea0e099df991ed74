/*
 * Chooses an ExecutionStrategy for an ExecutionMode through the companion's invoke, so callers
 * write ExecutionStrategy(mode) and then hand actions to onLaunch.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope

internal interface ExecutionStrategy {
    suspend fun <T : CoroutineScope> onLaunch(scope: T, action: suspend T.() -> Unit)

    companion object {
        operator fun invoke(mode: ExecutionMode): ExecutionStrategy {
            return when (mode) {
                ExecutionMode.Sequential -> SequentialExecutionStrategy
                is ExecutionMode.Parallel -> {
                    // Int.MAX_VALUE means no limit: Parallel(Int.MAX_VALUE) yields
                    // ParallelExecutionStrategy, while Parallel(4) yields
                    // LimitedConcurrentExecutionStrategy(4).
                    if (mode.maxConcurrent < Int.MAX_VALUE) {
                        LimitedConcurrentExecutionStrategy(mode.maxConcurrent)
                    } else {
                        ParallelExecutionStrategy
                    }
                }
            }
        }
    }
}
