package com.jallevo.utils

fun MutableProgressState(elapsed: ULong = ProgressState.Unknown.elapsed, total: ULong = ProgressState.Unknown.total): MutableProgressState = DefaultMutableProgressState(elapsed, total)

fun ProgressState(elapsed: ULong, total: ULong): ProgressState = DefaultProgressState(elapsed, total)

/**
 * Reads through to this state on every access, so the view follows later changes while exposing no
 * setters.
 */
fun ProgressState.asProgressState(): ProgressState {
    val delegate = this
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

        // An Unknown total means indeterminate progress, reported as infinity instead of a ratio.
        if(total == ProgressState.Unknown.total){
            return Float.POSITIVE_INFINITY
        }
        // For example, 50 of 200 gives 0.25.
        return (elapsed.toDouble() / total.toDouble()).toFloat()
    }

val ProgressState.isCompleted: Boolean
    get() = isDeterminate && elapsed == total

val ProgressState.isDeterminate: Boolean
    get() = total != ProgressState.Unknown.total

fun ProgressState.printToString(): String {
    return "ProgressState(elapsed=$elapsed, total=$total)"
}
