package com.jallevo.utils

interface ProgressState {
    val elapsed: ULong
    val total: ULong

    /**
     * Allows destructuring, as in val (elapsed, total) = state.
     */
    operator fun component1(): ULong = elapsed
    operator fun component2(): ULong = total

    object Unknown: ProgressState {
        override val elapsed: ULong = 0UL
        override val total: ULong = 0UL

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
