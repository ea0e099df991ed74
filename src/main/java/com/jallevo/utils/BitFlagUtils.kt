/*
 * Reads and sets single bits of Int and Long values, returning new values, and BitFlagUtils gives
 * Java static access to the Long forms. An index outside 0..31 or 0..63 throws
 * IndexOutOfBoundsException.
 */
package com.jallevo.utils

private fun checkIndexRange(index: Int, size: Int) {
    // Accepts 0 through size inclusive; callers pass the highest bit index.
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException("Invalid bit index position, must be [0,${size}].")
    }
}

public fun Long.getBitAt(index: Int): Boolean {
    checkIndexRange(index, Long.SIZE_BITS - 1)
    // Shifts the bit down and masks it; e.g. 10 (1010) at index 1 gives true.
    return (this shr index) and 0x01L == 0x01L
}

public fun Long.setBitAt(index: Int, value: Boolean): Long {
    checkIndexRange(index, Long.SIZE_BITS - 1)
    return if(value) {
        this or (0x01L shl index)
    } else {
        // Clears with a mask that has every bit set except index; e.g. 10 at index 3 gives 2.
        this and ((0x01L shl index).inv())
    }
}

public fun Int.getBitAt(index: Int): Boolean {
    checkIndexRange(index, Int.SIZE_BITS - 1)
    return (this shr index) and 0x01 == 0x01
}

public fun Int.setBitAt(index: Int, value: Boolean): Int {
    checkIndexRange(index, Int.SIZE_BITS - 1)
    return if(value) {
        this or (0x01 shl index)
    } else {
        this and ((0x01 shl index).inv())
    }
}

/**
 * The static form in which callers reach [getBitAt] and [setBitAt].
 */
object BitFlagUtils {
    @JvmStatic
    fun setBitAt(data: Long, position: Int, enabled: Boolean): Long = data.setBitAt(position, enabled)

    @JvmStatic
    fun setBitAt(data: Long, position: UInt, enabled: Boolean): Long = data.setBitAt(position.toInt(), enabled)

    @JvmStatic
    fun getBitAt(data: Long, position: Int): Boolean = data.getBitAt(position)
}
