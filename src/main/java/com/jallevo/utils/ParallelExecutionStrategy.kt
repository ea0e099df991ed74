package com.jallevo.utils

import unnamed.cr0
import unnamed.dx1

internal object ParallelExecutionStrategy: ExecutionStrategy {
    override suspend fun <T: dx1> onLaunch(scope: T, action: suspend T.() -> Unit) {
        // The action gets the same scope it was launched with.
        cr0.g(scope) {
            action(scope)
        }
    }
}
