package com.jallevo.features

import com.jallevo.utils.Observable
import javax.json.stream.JsonParser
import javax.json.stream.JsonGenerator

/**
 * The factory functions in Properties build instances whose flags are empty, CONSTANT or
 * REMOTELY_CONFIGURABLE, never both. Their accept defaults to allowing every value.
 */
interface Property<T> : Observable<T> {
    /** Unique identifier of the properties. */
    val id: String

    /** Optional group id for this property. Can be used to organize properties together.*/
    val group: String?

    /** Optional description of what this property affects. */
    val description: String?

    /** Default value of this property. */
    val defaultValue: T

    /** The flags that constrain and drive the behavior of  properties.*/
    val flags: Set<Flag>

    /** Determines whether the given value should be accepted by this property. */
    fun accept(value: T): Boolean

    /**
     * Attempts to infer and return the value contained in the given [reader].
     */
    fun readValue(reader: JsonParser): T

    /**
     * Writes the given [value] using this property's writer using the provided [writer].
     */
    fun writeValue(writer: JsonGenerator, value: T)
}
