package com.jallevo.utils

/**
 * Default [ProgressState] implementation.
 *
 * @property elapsed The amount of progress that has elapsed so far.
 * @property total the total amount of progress that is to be achieved.
 */
internal data class DefaultProgressState(
        override val elapsed: ULong,
        override val total: ULong) : ProgressState {
    /**
     * This matches any ProgressState with the same elapsed and total, not only this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressState) return false
        if (this.elapsed != other.elapsed) return false
        if (this.total != other.total) return false
        return true
    }

    /**
     * The hash is elapsed.hashCode() * 31 + total.hashCode(), which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = elapsed.hashCode()
        result *= 31
        result += total.hashCode()
        return result
    }

    override fun toString(): String = printToString()
}
