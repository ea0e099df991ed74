/*
 * Wraps a kotlinx.serialization Json setup in a Serializer that turns KeyExchangeData into JSON
 * text and back; Default is a shared compact instance.
 */
package com.jallevo

import kotlinx.serialization.json.Json

class KeyExchangeSerializationFormat @JvmOverloads constructor(enablePrettyPrint: Boolean = false){

    private val dataFormat = Json {
        classDiscriminator = "type"
        prettyPrint = enablePrettyPrint
        // Input fields that KeyExchangeData does not declare are skipped, so decoding does not
        // fail on them.
        ignoreUnknownKeys = true
    }

    val keyExchangeDataSerializer: Serializer<KeyExchangeData> = object : Serializer<KeyExchangeData>() {
            override fun deserialize(json: String): KeyExchangeData {
                return dataFormat.decodeFromString(KeyExchangeData.serializer(), json)
            }

            override fun serialize(value: KeyExchangeData): String {
                return dataFormat.encodeToString(KeyExchangeData.serializer(), value)
            }
        }
    companion object {
        val Default = KeyExchangeSerializationFormat()
    }
}
