/*
 * Progress counters held in Compose mutable state, so reads inside snapshot-observing code are
 * tracked and writes notify those readers; both counters start at zero.
 */
package com.jallevo.utils

import androidx.compose.runtime.mutableStateOf

class SnapshotProgressState : MutableProgressState {
    private val elapsedState = mutableStateOf(0UL)
    private val totalState = mutableStateOf(0UL)

    override var elapsed: ULong
        get() = elapsedState.value
        set(value) { elapsedState.value =  value}
    override var total: ULong
        get() = totalState.value
        set(value) { totalState.value = value }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is SnapshotProgressState)return false
        if (elapsed != other.elapsed) return false
        if (total != other.total) return false

        return true
    }

    /**
     * Uses only the class's hash, so every instance hashes alike and stays consistent with equals
     * however elapsed and total change.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return "SnapshotProgressState(elapsed=$elapsed, total=$total)"
    }
}
