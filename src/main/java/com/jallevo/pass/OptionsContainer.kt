package com.jallevo.pass

import com.jallevo.Option
import com.jallevo.utils.BitFlagUtils
import kotlin.jvm.JvmInline

@JvmInline
value class OptionsContainer<T> internal constructor(private val flags: Long) where T : Enum<T>, T : Option {

    fun asFlags(): Long = flags

    operator fun contains(permission: T): Boolean {
        // A set bit at the permission's id means it is present.
        return flags shr permission.id.toInt() and 0b1L == 1L
    }

    companion object {
        operator fun <T> invoke(vararg permissions: T): OptionsContainer<T> where T : Enum<T>, T : Option =
            invoke(permissions.toList())

        /**
         * Each permission sets the bit at its id, and duplicates set the same bit again. For
         * example, ids 0 and 2 give 0b101 = 5, and empty input gives 0.
         */
        operator fun <T> invoke(permissions: Iterable<T>): OptionsContainer<T> where T : Enum<T>, T : Option =
            OptionsContainer(
                permissions.fold(0L) { containerFlags, permission ->
                    BitFlagUtils.setBitAt(containerFlags, permission.id.toInt(), true)
                }
            )
    }
}
