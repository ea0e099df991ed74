package com.jallevo

import com.jallevo.utils.OperationScope

import java.io.Closeable

interface Editor : Closeable {

    /**
     * Lets callers join an edit already begun instead of starting another.
     */
    fun hasPending(): Boolean

    fun begin(scope: OperationScope? = null)

    // Starts a pending edit without an operation scope.
    fun begin() = begin(null)

    fun apply()

    fun abort()

}
