/*
 * Supplies deserialize-only adapters for two promotion component types to the networking
 * serializer. Create returns an adapter for Color or GradientType and null for any other type.
 * Both adapters throw UnserializableTypeException when asked to serialize. The Color adapter reads
 * an object of light and dark color strings and parses each with Android's color parser. The
 * GradientType adapter maps a numeric angle to an enum value.
 */
package com.jallevo.payments

import android.graphics.Color as AndroidColor
import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.Transformer
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.TypeAdapterFactory
import com.jallevo.networking.serialization.UnserializableTypeException
import java.lang.reflect.Type

internal object PromotionComponentsTypeAdapterFactory : TypeAdapterFactory {

    override fun create(type: Type, transformer: Transformer): TypeAdapter<*>? = when (type) {
        Color::class.java -> ColorTypeAdapter
        GradientType::class.java -> GradientTypeTypeAdapter
        else -> null
    }

    object ColorTypeAdapter : TypeAdapter<Color>() {

        override fun serialize(writer: ProtocolWriter, value: Color) {
            throw UnserializableTypeException(Color::class.java)
        }

        /**
         * Both keys must appear, and a missing one throws only after the whole object is read. For
         * example, {"light":"#FFFFFF"} fails with the dark theme message.
         */
        override fun deserialize(reader: ProtocolReader): Color {
            var light: Int? = null
            var dark: Int? = null
            reader.run {
                beginObject()
                while (hasNext()) {
                    // If a key repeats, the last value wins; other keys' values are skipped.
                    when (readString()) {
                        "light" -> light = readColor(this)
                        "dark" -> dark = readColor(this)
                        else -> skipValue()
                    }
                }
                endObject()
            }
            return Color(
                requirePresent(light) { "Missing light theme color." },
                requirePresent(dark) { "Missing dark theme color." })
        }

        /**
         * Any parse failure, such as an unknown color name or malformed hex string, becomes a
         * SerializationException that keeps the offending text and the original cause.
         */
        private fun readColor(reader: ProtocolReader): Int {
            val colorString = reader.readString()
            return try {
                AndroidColor.parseColor(colorString)
            } catch (e: Exception) {
                throw SerializationException("Invalid color value `$colorString`.", e)
            }
        }

        private inline fun <T : Any> requirePresent(value: T?, crossinline messageProvider: () -> String): T {
            return value ?: throw SerializationException(messageProvider.invoke())
        }
    }

    object GradientTypeTypeAdapter : TypeAdapter<GradientType>() {
        override fun serialize(writer: ProtocolWriter, value: GradientType) {
            throw UnserializableTypeException(GradientType::class.java)
        }

        override fun deserialize(reader: ProtocolReader): GradientType {
            val number = reader.readNumber()

            // Only the exact angles 0, 45 and 90 are accepted; any other number, such as 30,
            // throws.
            return when (number) {
                0L -> GradientType.Horizontal
                45L -> GradientType.Diagonal
                90L -> GradientType.Vertical
                else -> throw SerializationException("Invalid GradientType value provided $number")
            }
        }
    }

}
