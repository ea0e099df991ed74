/*
 * Sealed entry-option type serialized through EntryOptionSerializer, with ID ranges that split
 * built-in options from custom ones.
 */
package com.jallevo

import kotlinx.serialization.Serializable

@Serializable(EntryOptionSerializer::class)
sealed interface EntryOption : Option {
    companion object {
        val ID_RANGE_BUILT_IN_OPTIONS = 0u until 15u
        /**
         * Begins one past the built-in range's last ID, so custom IDs run from 15 to 63.
         */
        val ID_RANGE_CUSTOM_OPTIONS = (ID_RANGE_BUILT_IN_OPTIONS.last + 1u) until 64u
    }
}
