/*
 * Progress as an elapsed/total pair in which a total of 0 means the total is unknown. Unknown is
 * the 0/0 instance, and MutableProgressState defaults to it. The derived properties treat any zero
 * total as indeterminate. asProgressState gives a read-only view that reads through to its source,
 * so a mutable state can be exposed without its setters.
 */
package com.jallevo.utils

interface ProgressState {
    val elapsed: ULong
    val total: ULong

    /**
     * Lets callers write val (elapsed, total) = state.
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
         * Equality is by value, so Unknown equals any ProgressState whose elapsed and total are
         * both 0.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is ProgressState) return false

            if (elapsed != other.elapsed) return false
            return total == other.total
        }
    }

    companion object
}

fun MutableProgressState(elapsed: ULong = ProgressState.Unknown.elapsed, total: ULong = ProgressState.Unknown.total): MutableProgressState = DefaultMutableProgressState(elapsed, total)

fun ProgressState(elapsed: ULong, total: ULong): ProgressState = DefaultProgressState(elapsed, total)

fun ProgressState.asProgressState(): ProgressState {
    val delegate = this
    // The getters read the delegate on every access, so the view follows later changes to a
    // mutable source.
    return object : ProgressState {
        override val elapsed: ULong
            get() = delegate.elapsed

        override val total: ULong
            get() = delegate.total
    }
}

val ProgressState.progress: Float
    get() {
        val elapsed = elapsed
        val total = total

        // A zero total returns infinity instead of dividing by zero. Otherwise, for example,
        // elapsed 50 and total 200 give 0.25.
        if(total == ProgressState.Unknown.total){
            return Float.POSITIVE_INFINITY
        }
        return (elapsed.toDouble() / total.toDouble()).toFloat()
    }

val ProgressState.isCompleted: Boolean
    get() = isDeterminate && elapsed == total

val ProgressState.isDeterminate: Boolean
    get() = total != ProgressState.Unknown.total

fun ProgressState.printToString(): String {
    return "ProgressState(elapsed=$elapsed, total=$total)"
}
