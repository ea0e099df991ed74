package com.jallevo.pass

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import java.io.IOException

/**
 * Each channel maps to the entry id written under its diff-id parameter name.
 */
internal data class SubscribeRequest(
    val entryIds: Map<SubscriptionChannelDescriptor<*>, Long>
) {
    object TypeAdapter : com.jallevo.networking.serialization.TypeAdapter<SubscribeRequest>() {

        @Throws(IOException::class)
        override fun serialize(writer: ProtocolWriter, value: SubscribeRequest) {
            if(value.entryIds.isEmpty()) {
                // An empty request writes no parameters at all.
                return
            }

            // The entry ids are written first, followed by the list of channel names.
            value.entryIds.forEach { (channelName, entryId) ->
                writer.writeName(channelName.channelDiffIdName).writeValue(entryId)
            }
            // Channels named a and b give subscribefor=a,b; the order follows the map's key order.
            writer.writeName("subscribefor").writeValue(value.entryIds.keys.joinToString(",") { it.channelName })
        }

        override fun deserialize(reader: ProtocolReader): SubscribeRequest {
            // This request is only written, never read.
            throw UnsupportedOperationException()
        }
    }
}
