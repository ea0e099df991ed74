package com.jallevo

import com.jallevo.utils.OperationScope

// Runs the operations in a new pending edit; applies on success, aborts on failure.
@JvmOverloads
inline fun <T : Editor, R> T.execute(scope: OperationScope? = null, operations: (T) -> R): R {
    begin(scope)
    try {
        val result = operations(this)
        // If apply throws, the catch below still aborts the edit.
        apply()
        return result
    } catch (it: Throwable) {
        // An abort failure is attached as suppressed, so the original error is the one rethrown.
        try {
            abort()
        } catch (abortFailure: Exception) {
            it.addSuppressed(abortFailure)
        }
        throw it
    }
}

// Applies the pending edit only when the operations return true, aborts it otherwise.
inline fun <T : Editor> T.executeWhen(operations: (T) -> Boolean): Boolean {
    begin()
    try {
        val result = operations(this)
        if (result) apply() else abort()
        return result
    } catch (it: Throwable) {
        try {
            abort()
        } catch (abortFailure: Exception) {
            it.addSuppressed(abortFailure)
        }
        throw it
    }
}

// Joins an already pending edit, otherwise runs the action in a new one.
inline fun <T : Editor, R> T.executeOrRun(action: (T) -> R): R {
    if (hasPending()) {
        return action(this)
    } else return execute(null, action)
}

/**
 * Inside a pending edit the action's result is returned without applying; otherwise the edit
 * applies only on true.
 */
inline fun <T : Editor> T.executeWhenOrRun(action: (T) -> Boolean): Boolean {
    if (hasPending()) {
        return action(this)
    } else return executeWhen(action)
}
