/*
 * Field option type whose ids are split into built-in and custom ranges.
 */
package com.jallevo

import kotlinx.serialization.Serializable

@Serializable(with = FieldOptionSerializer::class)
public sealed interface FieldOption: Option {
    public companion object {
        public val ID_RANGE_BUILT_IN_OPTIONS: UIntRange = 0u until 15u
        /**
         * Custom ids start right after the last built-in id: 14 + 1 gives 15 until 64, so 15
         * through 63.
         */
        public val ID_RANGE_CUSTOM_OPTIONS: UIntRange = ID_RANGE_BUILT_IN_OPTIONS.last + 1u until 64u
    }
}
