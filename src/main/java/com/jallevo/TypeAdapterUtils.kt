/*
 * Helpers that throw SerializationException when a deserialized value equals a missing-value
 * marker or is null.
 */
package com.jallevo

import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter

internal fun <T, > TypeAdapter<*>.checkNotMissing(value: T, missingValue: T, parameterName: String): T {
  if (value == missingValue) {
    throw SerializationException("Missing value for parameter `$parameterName`.")
  } else return value
}

internal inline fun <T : Any > TypeAdapter<*>.checkNotMissing(value: T?, parameterName: String): T {
  val res = checkNotMissing(value, null, parameterName)
  // Null was already rejected by the call above, so !! only narrows the type and cannot throw.
  return res!!
}

internal fun <T : Any> checkPresent(value: T?, message: () -> String? = { null }): T {
  return value ?: throw SerializationException(message())
}
