/*
 * Converts values of T to and from JSON strings; both methods are declared to throw
 * SerializationException.
 */
package com.jallevo

import kotlinx.serialization.SerializationException

abstract class Serializer<T> {
    @Throws(SerializationException::class)
    abstract fun deserialize(json: String): T

    @Throws(SerializationException::class)
    abstract fun serialize(value: T): String
}
