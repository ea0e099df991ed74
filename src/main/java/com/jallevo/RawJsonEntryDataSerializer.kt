/*
 * Wraps an entry serializer so that decoding stores the incoming JSON object, as text, in an extra
 * field. Encoding then emits that stored JSON instead of the serialized fields.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class RawJsonEntryDataSerializer<T: EntryData>(
    private val rawFieldName: String = "raw",
    kSerializer: KSerializer<T>
) : JsonTransformingSerializer<T>(kSerializer) {


    /**
     * Copies every key and adds rawFieldName holding the whole object's text, replacing any
     * existing key of that name. A non-object element makes jsonObject throw.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        with(element.jsonObject) {
            return JsonObject(
                buildMap {
                    putAll(this@with)
                    put(rawFieldName, JsonPrimitive(element.toString()))
                }
            )
        }
    }

    /**
     * All other fields are ignored, and the raw text is parsed back. The !! throws if the encoded
     * object lacks that field.
     */
    override fun transformSerialize(element: JsonElement): JsonElement {
        val rawFieldValue = element.jsonObject[rawFieldName]!!

        return Json.decodeFromString<JsonElement>(rawFieldValue.jsonPrimitive.content)
    }
}
