/*
 * Turns a server reply to a request for a new two-factor secret into a response whose secret and
 * QR code URL can be read only when the response is successful. The nested TypeAdapter reads
 * "result" and "message" at the top level, steps into the "data" object for "secret" and "url",
 * and skips any other key. Only deserialization is supported, and serialize always throws.
 */
package com.jallevo.pass.accounts.api

import com.jallevo.checkNotMissing
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.serialization.UnserializableTypeException

class GenerateTwoFactorSecretResponse(
    resultCode: Long,
    message: String?,
    private val responseSecret: String?,
    private val responseQrCodeUrl: String?
) : ApiResponse(resultCode, message) {

    /**
     * Throws IllegalStateException for an unsuccessful response, so the non-null assertion below
     * is reached only on success, where deserialize has required the url.
     */
    val qrCodeUrl: String
        get() {
            check(isSuccessful)
            return responseQrCodeUrl!!
        }

    /**
     * Same guard as qrCodeUrl: reading the secret of an unsuccessful response throws
     * IllegalStateException instead of returning null.
     */
    val secret: String
        get() {
            check(isSuccessful)
            return responseSecret!!
        }

    object TypeAdapter : com.jallevo.networking.serialization.TypeAdapter<GenerateTwoFactorSecretResponse>() {
        override fun deserialize(reader: ProtocolReader): GenerateTwoFactorSecretResponse = with(reader) {
            // -1 marks "result" as not yet read and is the missing value passed to checkNotMissing
            // below.
            var resultCode = -1L
            var message: String? = null
            var secret: String? = null
            var url: String? = null
            beginObject()
            while (hasNext()) {
                when (readString()) {
                    "result" -> resultCode = readNumber()
                    "message" -> message = readString()
                    "data" -> {
                        beginObject()
                        while (hasNext()) {
                            when (readString()) {
                                "secret" -> secret = readString()
                                "url" -> url = readString()
                                else -> skipValue()
                            }
                        }
                        endObject()
                    }

                    else -> skipValue()
                }
            }
            endObject()
            // Only a result of 0 makes "secret" and "url" mandatory; with any other code, such as
            // 2000, both may stay null and the response carries just the code and message.
            if (checkNotMissing(resultCode, -1L, "result") == 0L) {
                secret = checkNotMissing(secret, "secret")
                url = checkNotMissing(url, "url")
            }
            return GenerateTwoFactorSecretResponse(
                resultCode = resultCode,
                message = message,
                responseSecret = secret,
                responseQrCodeUrl = url
            )
        }

        /**
         * The type is read-only on the wire, so writing it always fails.
         */
        override fun serialize(writer: ProtocolWriter, value: GenerateTwoFactorSecretResponse) {
            throw UnserializableTypeException(GenerateTwoFactorSecretResponse::class.java)
        }
    }
}
