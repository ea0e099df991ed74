@file:JvmName("JsonUtils")

package com.jallevo.utils

import java.io.IOException
import java.io.Reader
import java.io.StringReader
import java.io.StringWriter
import java.io.Writer
import javax.json.spi.JsonProvider
import javax.json.stream.JsonGenerator
import javax.json.stream.JsonGeneratorFactory
import javax.json.stream.JsonParser
import javax.json.stream.JsonParserFactory
import javax.json.stream.JsonParsingException

/**
 * Shared parser factory created with default settings (no configuration map).
 */
val parserFactory: JsonParserFactory = JsonProvider.provider().createParserFactory(null)

/**
 * Pretty printing applies only to generators from this factory, such as jsonWriter;
 * createJsonGenerator below bypasses it.
 */
val generatorFactory: JsonGeneratorFactory =
    JsonProvider.provider().createGeneratorFactory(mapOf(JsonGenerator.PRETTY_PRINTING to true))

fun createJsonGenerator(writer: Writer): JsonGenerator {
    return JsonProvider.provider().createGenerator(writer)
}

inline fun <T> readFromJson(reader: Reader, deserializer: JsonParser.() -> T): T {
    return jsonReader(reader).use(deserializer)
}

inline fun <T> T.writeAsJson(writer: Writer, serializer: JsonGenerator.(T) -> Unit) {
    return jsonWriter(writer).use { output -> output.serializer(this) }
}

/**
 * Consumes the start of a JSON array, failing if the next event is not [JsonParser.Event.START_ARRAY].
 */
fun JsonParser.beginArray(): JsonParser {
    checkValue(next() == JsonParser.Event.START_ARRAY) { "Invalid type, expected begin object" }
    return this
}

/**
 * Consumes the start of a JSON object, failing if the next event is not [JsonParser.Event.START_OBJECT].
 */
fun JsonParser.beginObject(): JsonParser {
    checkValue(next() == JsonParser.Event.START_OBJECT) { "Invalid type, expected begin object" }
    return this
}

/**
 * Consumes the next event. On true the parser sits on the key name, so string returns it; on false
 * the END_OBJECT is already consumed.
 */
fun JsonParser.hasMoreKeys(): Boolean = hasNext() && next() == JsonParser.Event.KEY_NAME

/**
 * Consumes the next event. On true the element's first event is already consumed, so calling a
 * next* reader would skip past it.
 */
fun JsonParser.hasMoreElements(): Boolean = hasNext() && next() != JsonParser.Event.END_ARRAY

/**
 * Creates a new [JsonParser] that reads data from the specified [reader].
 */
fun jsonReader(reader: Reader): JsonParser {
    return parserFactory.createParser(reader)
}

/**
 * Creates a new [JsonGenerator] that writes data to the specified [writer].
 */
fun jsonWriter(writer: Writer): JsonGenerator {
    return generatorFactory.createGenerator(writer)
}

/**
 * Reads the next int value on this JSON input. The [next event][JsonParser.next] must
 * be [JsonParser.Event.VALUE_NUMBER].
 */
fun JsonParser.nextInt(): Int {
    checkValue(next() == JsonParser.Event.VALUE_NUMBER) { "Invalid type, expected number" }
    return getInt()
}

/**
 * Reads the next long value on this JSON input. The [next event][JsonParser.next] must
 * be [JsonParser.Event.VALUE_NUMBER].
 */
fun JsonParser.nextLong(): Long {
    checkValue(next() == JsonParser.Event.VALUE_NUMBER) { "Invalid type, expected number" }
    return getLong()
}

/**
 * Reads the next double value on this JSON input. The [next event][JsonParser.next] must
 * be [JsonParser.Event.VALUE_NUMBER].
 */
fun JsonParser.nextDouble(): Double {
    val event = next()
    checkValue(event == JsonParser.Event.VALUE_NUMBER) { "Invalid type, expected number" }
    // Reading as BigDecimal keeps fractions, so 1.5 gives 1.5 rather than an int-truncated 1.
    return getBigDecimal().toDouble()
}

/**
 * Reads the next boolean value on this JSON input. The
 * [next event][JsonParser.next] must be either [JsonParser.Event.VALUE_TRUE] or [JsonParser.Event.VALUE_FALSE].
 */
fun JsonParser.nextBoolean(): Boolean {
    return when (next()) {
        JsonParser.Event.VALUE_TRUE -> true
        JsonParser.Event.VALUE_FALSE -> false
        else -> {
            close()
            throw JsonParsingException("Invalid type, expected boolean", location)
        }
    }
}

/**
 * Returns the next string value on this JSON input. The
 * [next event][JsonParser.next] must be either [JsonParser.Event.VALUE_STRING] or [JsonParser.Event.VALUE_NULL]. If the next event is [JsonParser.Event.VALUE_NULL]
 * it will result in this method throwing [JsonParsingException].
 */
fun JsonParser.nextString(): String {
    // A JSON null closes the parser and throws instead of returning null.
    return nextStringOrNull() ?: run {
        close()
        throw JsonParsingException("Invalid value, expected non-null", location)
    }
}

fun JsonParser.nextStringOrNull(): String? {
    return when (next()) {
        JsonParser.Event.VALUE_STRING -> string
        JsonParser.Event.VALUE_NULL -> null
        else -> {
            close()
            throw JsonParsingException("Invalid type, expected string", location)
        }
    }
}

/**
 * Returns the next name on this JSON input. This is the next string that will have corresponding value.
 */
fun JsonParser.nextKey(): String {
    val event = next()
    checkValue(event == JsonParser.Event.KEY_NAME) { "Invalid type, expected key name" }
    return string
}

fun JsonParser.requireName(name: String): String {
    val nextName = nextKey()
    checkValue(nextName == name) { "Expected name \"$name\", but was \"$nextName\"." }
    return nextName
}

/**
 * Closes this parser and throws a [JsonParsingException] with the given message when [condition] is false.
 */
inline fun JsonParser.checkValue(condition: Boolean, message: () -> String) {
    // The message is built before close(), so the lambda runs while the parser is still open.
    if (!condition) {
        val text = message()
        close()
        throw JsonParsingException(text, location)
    }
}

@Throws(IOException::class)
fun <T> readFromJson(input: String, deserializer: JsonParser.() -> T): T {
    // The reader is closed after the parser, which readFromJson closes through use.
    StringReader(input).use { return readFromJson(it, deserializer) }
}

@Throws(IOException::class)
fun <T> T.writeAsJson(serializer: JsonGenerator.(T) -> Unit): String {
    // The generator is closed inside writeAsJson, flushing output before the string is read.
    return StringWriter().use { writer ->
        writeAsJson(writer, serializer)
        writer.toString()
    }
}
