/*
 * Holds elapsed and total as ULong values inside two AtomicLongs, so each field is read and
 * written atomically on its own, though the two are not updated together. Equality and hashing go
 * by these two values.
 */
package com.jallevo.utils

import java.util.concurrent.atomic.AtomicLong

internal class DefaultMutableProgressState(elapsed: ULong = ProgressState.Unknown.elapsed,
                                           total: ULong = ProgressState.Unknown.total) : MutableProgressState {
    /**
     * toLong keeps the bit pattern, so a ULong above Long.MAX_VALUE is stored as a negative number
     * and restored exactly by toULong.
     */
    private val _elapsedField: AtomicLong = AtomicLong(elapsed.toLong())
    private val _totalField: AtomicLong = AtomicLong(total.toLong())

    override var elapsed: ULong
        get() = _elapsedField.get().toULong()

        set(value) {
            _elapsedField.set(value.toLong())
        }

    override var total: ULong
        get() = _totalField.get().toULong()

        set(value) {
            _totalField.set(value.toLong())
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Any ProgressState with the same elapsed and total compares equal, so this instance can
        // equal other implementations.
        if (other !is ProgressState) {
            return false
        }

        if (elapsed != other.elapsed) {
            return false
        }

        if (total != other.total) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = elapsed.hashCode()
        result = 31 * result + total.hashCode()
        return result
    }

    override fun toString(): String {
        return printToString()
    }
}
