/*
 * Wraps any kotlinx StringFormat as a Serializer<T>. The reified T lets the format look up T's
 * serializer, so each call site must name a concrete type.
 */
package com.jallevo

import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

inline fun <reified T : Any> StringFormatSerializer(
    format: StringFormat
): Serializer<T> {
    return object : Serializer<T>() {
        override fun deserialize(json: String): T {
            return format.decodeFromString(json)
        }

        override fun serialize(value: T): String {
            return format.encodeToString(value)
        }

    }
}
