/*
 * Holds the parsed reply of the subscribe call and reads it from the wire. The adapter pulls out
 * the result code, error message and source channel, and keeps the other scalar fields as
 * parameters. When the result is 0, it requires a channel and at least one parameter. getEventId
 * then looks up a channel's diff-id field in those parameters.
 */
package com.jallevo.pass

import com.jallevo.checkNotMissing
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.protocol.TypeToken
import com.jallevo.networking.serialization.UnserializableTypeException
import java.io.IOException

class SubscribeResponse(
    resultCode: Long,
    message: String?,
    channelName: String?,
    parameters: Map<String, Any?>
) : ApiResponse(resultCode, message) {

    lateinit var channelName: String
        private set
    private lateinit var parameters: Map<String, Any?>

    /**
     * On a nonzero result both properties stay uninitialized, so reading channelName or calling
     * getEventId throws UninitializedPropertyAccessException.
     */
    init {
        if (resultCode == 0L) {
            this.channelName = channelName!!
            this.parameters = parameters
        }
    }

    fun getEventId(channelName: SubscriptionChannelDescriptor<*>): Long? {
        // Returns null when the field is absent, and the cast fails if the field holds a value
        // that is not a Long.
        return parameters[channelName.channelDiffIdName] as Long?
    }

    object TypeAdapter : com.jallevo.networking.serialization.TypeAdapter<SubscribeResponse>() {

        @Throws(UnserializableTypeException::class)
        override fun serialize(writer: ProtocolWriter, value: SubscribeResponse) {
            throw UnserializableTypeException(SubscribeResponse::class.java)
        }

        @Throws(IOException::class)
        override fun deserialize(reader: ProtocolReader): SubscribeResponse {
            // -1 marks the result as not yet read and is passed to checkNotMissing as the missing
            // value.
            var resultCode = -1L
            var message: String? = null
            var channelName: String? = null
            val parameters = mutableMapOf<String, Any?>()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.readString()
                when (name) {
                    "from" -> channelName = reader.readString()
                    "error" -> message = reader.readString()
                    "result" -> resultCode = reader.readNumber()
                    else -> when(reader.peek()) {
                        TypeToken.NUMBER -> parameters[name] = reader.readNumber()
                        TypeToken.STRING -> parameters[name] = reader.readString()
                        TypeToken.BOOLEAN -> parameters[name] = reader.readBoolean()
                        else -> reader.skipValue()
                    }
                }
            }
            reader.endObject()
            checkNotMissing(resultCode, -1L, "result")
            if (resultCode == 0L) {
                checkNotMissing(channelName, "from")
                if (parameters.isEmpty()) {
                    throw SerializationException("Missing parameters for response.")
                }
            }
            return SubscribeResponse(resultCode, message, channelName, parameters)
        }
    }
}
