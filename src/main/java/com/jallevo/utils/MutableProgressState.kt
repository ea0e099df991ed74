package com.jallevo.utils

interface MutableProgressState : ProgressState {

    /**
     * Sets both [ProgressState.elapsed] and [ProgressState.total] to the values of [ProgressState.Unknown].
     * @return true if the state changed.
     */
    fun reset(): Boolean {
        val oldElapsed = elapsed
        val unknown = ProgressState.Unknown
        elapsed = unknown.elapsed
        // Captured before total is touched so that both fields are always reset.
        val elapsedChanged = oldElapsed != elapsed
        val oldTotal = total
        total = unknown.total
        // `or` rather than `||`, although both assignments have already run here.
        return elapsedChanged or (oldTotal != total)
    }

    override var elapsed: ULong

    override var total: ULong

    companion object
}
