package com.jallevo

/**
 * Identifier of this option.
 */
interface Option {
    val id: UInt
}
