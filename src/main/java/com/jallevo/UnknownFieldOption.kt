/*
 * Wraps a bare UInt id as a FieldOption that holds no other data.
 */
package com.jallevo

@JvmInline
value class UnknownFieldOption(override val id: UInt): FieldOption
