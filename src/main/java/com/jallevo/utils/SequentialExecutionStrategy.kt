/*
 * Runs the action directly in the caller's coroutine, so onLaunch returns only after the action
 * finishes.
 */
package com.jallevo.utils

import kotlinx.coroutines.CoroutineScope

internal object SequentialExecutionStrategy : ExecutionStrategy {
    override suspend fun <T : CoroutineScope> onLaunch(
        scope: T,
        action: suspend T.() -> Unit,
    ) {
        action(scope)
    }
}
