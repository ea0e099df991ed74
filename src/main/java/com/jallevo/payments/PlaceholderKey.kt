/*
 * Maps placeholder key strings to enum entries; fromString matches the key exactly and returns
 * null for unknown keys.
 */
package com.jallevo.payments

internal enum class PlaceholderKey(val key: String) {
    FormattedPrice("formatted_price"),
    Currency("currency");

    companion object {
        fun fromString(key: String): PlaceholderKey? {
            return entries.firstOrNull { placeholderKey ->
                placeholderKey.key == key
            }
        }
    }
}
