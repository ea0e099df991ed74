/*
 * Boolean operators as enum constants that can be called like functions, each applying Kotlin's
 * non-short-circuit and, or or xor.
 */
package com.jallevo.utils

public enum class BitwiseOperation {
    AND {
        override fun invoke(a: Boolean, b: Boolean): Boolean = a and b
    },
    OR {
        override fun invoke(a: Boolean, b: Boolean): Boolean = a or b
    },
    XOR {
        override fun invoke(a: Boolean, b: Boolean): Boolean = a xor b
    };

    public abstract operator fun invoke(a: Boolean, b: Boolean): Boolean
}
