/*
 * Chooses between sequential runs and parallel runs with a positive concurrency cap.
 */
package com.jallevo.utils

public sealed interface ExecutionMode {

    @JvmInline
    public value class Parallel(public val maxConcurrent: Int = Int.MAX_VALUE) : ExecutionMode {
        init {
            // Zero or negative caps throw IllegalArgumentException.
            require(maxConcurrent > 0) { "maxConcurrent value must be in the range ${1..Int.MAX_VALUE}" }
        }
    }

    public object Sequential : ExecutionMode

    public companion object {
        /**
         * The default allows ten concurrent tasks, while the Parallel property allows up to
         * Int.MAX_VALUE.
         */
        public val Default: Parallel = Parallel(10)

        // Parallel execution without a concurrency limit.
        public val Parallel: Parallel = Parallel()
    }
}
