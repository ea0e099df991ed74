/*
 * Reads the server's purchase map into a list. The outer object is keyed by payment token, and
 * each value is an inner object with product and status fields. One GooglePlayPurchase is added
 * per token, in input order. Any other inner field throws SerializationException, and writing is
 * not supported.
 */
package com.jallevo.payments

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.TypeAdapter

internal object GooglePlayPurchaseListAdapter : TypeAdapter<List<GooglePlayPurchase>>() {
    override fun deserialize(reader: ProtocolReader): List<GooglePlayPurchase> {

        var paymentToken: String? = null

        val result: MutableList<GooglePlayPurchase> = mutableListOf()
        reader.beginObject()
        while (reader.hasNext()) {
            // The key itself is the token, and it is read before its inner object is opened.
            paymentToken = reader.readString()
            reader.beginObject()
            var productId: String? = null
            // Stays Int.MIN_VALUE when no status field appears, which matches none of the
            // ServerState constants.
            var serverState: Int = Int.MIN_VALUE
            while (reader.hasNext()) {
                when (val fieldName = reader.readString()) {
                    "product" -> {
                        productId = reader.readString()
                    }
                    "status" -> {
                        serverState = reader.readNumber().toInt()
                    }

                    else -> throw SerializationException("Unknown inner field name `$fieldName`.")
                }
            }
            reader.endObject()
            result.add(GooglePlayPurchase(productId = productId!!,
                    paymentToken = paymentToken!!,
                    serverState = serverState))
        }
        return result
    }

    override fun serialize(writer: ProtocolWriter, value: List<GooglePlayPurchase>) {
        throw SerializationException("Serialization is not supported.")
    }
}
