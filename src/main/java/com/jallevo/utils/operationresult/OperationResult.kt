/*
 * Pairs a target value with an optional error, and counts as successful exactly when the error is
 * null; equality and hashing use both fields.
 */
package com.jallevo.utils.operationresult

open class OperationResult<T> @JvmOverloads constructor(val target: T, val error: Throwable? = null) {
    val isSuccessful: Boolean
        get() = error == null

    fun error(): Throwable? = this.error

    fun target(): T = this.target

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, so a subclass instance never equals a base
        // instance even when their fields are equal.
        if (other == null || javaClass != other.javaClass) return false

        other as OperationResult<*>

        if (target != other.target) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = target?.hashCode() ?: 0
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }
}
