/*
 * Provides factory functions that build typed properties, comparison predicates for their accept
 * check, registry helpers and default-value serialization. Each typed factory supplies a
 * JsonParser reader and a JsonGenerator writer, then passes everything to property, which packs
 * the options into a DefaultProperty along with its flag set. register and unregister return the
 * same property, so they can be chained after a factory call.
 */
@file:JvmName("PropertiesKt")

package com.jallevo.features

import com.jallevo.utils.jsonWriter
import com.jallevo.utils.nextBoolean
import com.jallevo.utils.nextDouble
import com.jallevo.utils.nextLong
import com.jallevo.utils.nextString
import javax.json.stream.JsonParser
import javax.json.stream.JsonGenerator
import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.util.EnumSet

fun stringProperty(
    id: kotlin.String,
    group: kotlin.String? = null,
    description: kotlin.String? = null,
    defaultValue: kotlin.String = "",
    accept: ((kotlin.String) -> Boolean) = { true },
    constant: kotlin.Boolean = false,
    configureRemotely: kotlin.Boolean = false
): com.jallevo.features.Property<kotlin.String> {
    // Arguments go to property positionally, where group comes after writer, unlike the order of
    // this function's own parameters.
    return property(id, description, defaultValue, { it.nextString() }, { writer, value -> writer.write(value) }, group, accept, constant, configureRemotely)
}

fun booleanProperty(
    id: kotlin.String,
    group: kotlin.String? = null,
    description: kotlin.String? = null,
    default: kotlin.Boolean = false,
    constant: kotlin.Boolean = false,
    configureRemotely: kotlin.Boolean = false
): com.jallevo.features.Property<kotlin.Boolean> {
    // There is no accept parameter here, so property's default predicate accepts every boolean.
    return property(
        id,
        description,
        default,
        { it.nextBoolean() },
        { writer, value -> writer.write(value) },
        group,
        constant = constant,
        configureRemotely = configureRemotely
    )
}

fun integerProperty(
    id: kotlin.String,
    group: kotlin.String? = null,
    description: kotlin.String? = null,
    default: kotlin.Int = 0,
    accept: (kotlin.Int) -> kotlin.Boolean = { true },
    constant: kotlin.Boolean = false,
    configureRemotely: kotlin.Boolean = false
): com.jallevo.features.Property<kotlin.Int> {
    // Reads JSON numbers as Long and narrows them with toInt, which keeps only the low 32 bits:
    // 4294967297 becomes 1. Writing widens the value back to Long.
    return property(id, description, default, { it.nextLong().toInt() }, { writer, value -> writer.write(value.toLong()) }, group, accept, constant, configureRemotely)
}

fun longProperty(
    id: kotlin.String,
    group: kotlin.String? = null,
    description: kotlin.String? = null,
    default: kotlin.Long = 0L,
    accept: (kotlin.Long) -> kotlin.Boolean = { true },
    constant: kotlin.Boolean = false,
    configureRemotely: kotlin.Boolean = false
): com.jallevo.features.Property<kotlin.Long> {
    return property(id, description, default, { it.nextLong() }, { writer, value -> writer.write(value) }, group, accept, constant, configureRemotely)
}

fun floatProperty(
    id: kotlin.String,
    group: kotlin.String? = null,
    description: kotlin.String? = null,
    default: kotlin.Double = 0.0,
    accept: (kotlin.Double) -> kotlin.Boolean = { true },
    constant: kotlin.Boolean = false,
    configureRemotely: kotlin.Boolean = false
): com.jallevo.features.Property<kotlin.Double> {
    return property(id, description, default, { it.nextDouble() }, { writer, value -> writer.write(value) }, group, accept, constant, configureRemotely)
}

/**
 * Builds predicates to pass as accept; for example, integerProperty("n", accept = greater(0))
 * rejects 0 and all negative values.
 */
fun <T : Comparable<T>> greater(value: T): (T) -> kotlin.Boolean = { it > value }

fun <T : Comparable<T>> greaterOrEqual(value: T): (T) -> kotlin.Boolean = { it >= value }

fun <T : Comparable<T>> less(value: T): (T) -> kotlin.Boolean = { it < value }

fun <T : Comparable<T>> lessOrEqual(value: T): (T) -> kotlin.Boolean = { it <= value }

/**
 * Both ends are included: inRange(1..10) accepts both 1 and 10.
 */
fun <T : Comparable<T>> inRange(range: ClosedRange<T>): (T) -> kotlin.Boolean = { it in range }

/**
 * Adds this property to the registry, RuntimeProperties unless one is given, and returns it for
 * chaining.
 */
fun <T> Property<T>.register(registry: PropertyRegistry = RuntimeProperties): com.jallevo.features.Property<T> {
    registry.add(this)
    return this
}

fun <T> Property<T>.unregister(registry: PropertyRegistry = RuntimeProperties): com.jallevo.features.Property<T> {
    registry.remove(this)
    return this
}

fun <T> property(
    id: kotlin.String,
    description: kotlin.String?,
    default: T,
    reader: (JsonParser) -> T,
    writer: (JsonGenerator, T) -> kotlin.Unit,
    group: kotlin.String? = null,
    accept: (T) -> kotlin.Boolean = { true },
    constant: kotlin.Boolean = false,
    configureRemotely: kotlin.Boolean = false
): com.jallevo.features.Property<T> {
    return DefaultProperty(
        id,
        group,
        description,
        default,
        EnumSet.noneOf(Flag::class.java).apply {
            if (constant) {
                add(Flag.CONSTANT)
            }
            if (!constant && configureRemotely) {
                add(Flag.REMOTELY_CONFIGURABLE)
            }
        },
        reader,
        writer,
        accept
    )
}

@Throws(IOException::class)
fun <T> Property<T>.writeDefaultValue(): String {
    StringWriter().use { targetWriter ->
        writeDefaultValue(targetWriter)
        // Returns from inside use, so the buffer is read before the writer is closed.
        return targetWriter.toString()
    }
}

fun <T> Property<T>.writeDefaultValue(output: Writer): T {
    // Reads defaultValue once, so the value written and the value returned are the same.
    val defaultValue = defaultValue
    jsonWriter(output).use { writer ->
        writeValue(writer, defaultValue)
    }
    return defaultValue
}
