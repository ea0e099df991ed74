package com.jallevo.utils

import kotlin.time.Duration

sealed interface ProgressState {
    val elapsed: Duration
    val total: Duration

    /**
     * Allows destructuring, as in val (elapsed, total) = state.
     */
    operator fun component1(): Duration = elapsed
    operator fun component2(): Duration = total

    object Unknown: ProgressState {
        override val elapsed: Duration = Duration.ZERO
        override val total: Duration = Duration.ZERO

        override fun toString(): String {
            return "ProgressState.Unknown"
        }

        /**
         * Compares values, so any ProgressState with zero elapsed and zero total equals Unknown.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is ProgressState) return false

            if (elapsed != other.elapsed) return false
            return total == other.total
        }
    }

    companion object
}
