/*
 * Wraps the logged-in user's account data in an API response. The TypeAdapter first reads the
 * generic response fields through a peeking reader, then reads the same object again with the user
 * adapter when the response is successful. Otherwise it keeps only the code and message. The
 * factory builds this adapter for exactly this class, taking both delegate adapters from the
 * transformer.
 */
package com.jallevo.pass.accounts.api

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.serialization.Transformer
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.accounts.PCloudPassAccountData
import java.io.IOException
import java.lang.reflect.Type

class PCloudPassAccountDataResponse : ApiResponse {
    /**
     * Set only by the private success constructor; on an error response it stays uninitialized,
     * and reading it throws UninitializedPropertyAccessException.
     */
    lateinit var user: PCloudPassAccountData
        private set

    /**
     * A response holding a user always records result 0 and no message.
     */
    private constructor(user: PCloudPassAccountData) : super(0, null) {
        this.user = user
    }

    constructor(resultCode: Long, message: String?) : super(resultCode, message)

    class TypeAdapter(
        val responseTypeAdapter: com.jallevo.networking.serialization.TypeAdapter<ApiResponse>,
        val userAdapter: com.jallevo.networking.serialization.TypeAdapter<PCloudPassAccountData>
    ) : com.jallevo.networking.serialization.TypeAdapter<PCloudPassAccountDataResponse>() {
        @Throws(IOException::class)
        override fun deserialize(reader: ProtocolReader): PCloudPassAccountDataResponse {
            // Extract Api response fields
            val response = responseTypeAdapter.deserialize(reader.newPeekingReader())
            return if (response.isSuccessful) {
                // A null from the user adapter is turned into a NullPointerException here.
                val user = userAdapter.deserialize(reader)!!
                PCloudPassAccountDataResponse(user)
            } else {
                // On failure the user data is never read, and only the code and message are kept.
                PCloudPassAccountDataResponse(response.resultCode(), response.message())
            }
        }

        @Throws(UnserializableTypeException::class)
        override fun serialize(writer: ProtocolWriter, value: PCloudPassAccountDataResponse) {
            throw UnserializableTypeException(PCloudPassAccountDataResponse::class.java)
        }
    }

    object TypeAdapterFactory : com.jallevo.networking.serialization.TypeAdapterFactory {
        override fun create(type: Type, transformer: Transformer): com.jallevo.networking.serialization.TypeAdapter<*>? {
            // Declines every other type, subclasses included, by returning null.
            if (type != PCloudPassAccountDataResponse::class.java) {
                return null
            }
            // Both delegates are resolved once per create call and held by the new adapter.
            val responseTypeAdapter: com.jallevo.networking.serialization.TypeAdapter<ApiResponse> =
                transformer.getTypeAdapter(ApiResponse::class.java)
            val userAdapter: com.jallevo.networking.serialization.TypeAdapter<PCloudPassAccountData> =
                transformer.getTypeAdapter(PCloudPassAccountData::class.java)
            return TypeAdapter(responseTypeAdapter, userAdapter)
        }
    }
}
