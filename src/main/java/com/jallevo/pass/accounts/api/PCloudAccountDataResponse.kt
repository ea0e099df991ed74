/*
 * Parses an account reply into a response that holds PCloudAccountData only when the result is 0.
 * The TypeAdapter scans the top-level "result", "message", "userid", "cloudtoken" and "locationid"
 * keys and skips all others. It then builds the account only on success, where all three account
 * fields become mandatory. component1 lets callers destructure the response straight into the
 * optional account, and serialization always throws.
 */
package com.jallevo.pass.accounts.api

import androidx.annotation.Keep
import com.jallevo.checkNotMissing
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.pass.accounts.PCloudAccountData

class PCloudAccountDataResponse : ApiResponse {
    /**
     * Stays null for any non-zero result and for instances made by the private constructor.
     */
    var pCloudAccountData: PCloudAccountData? = null
        private set

    @Keep
    private constructor()

    constructor(
        resultCode: Long,
        message: String? = null,
        pCloudAccountData: PCloudAccountData? = null,
    ) : super(resultCode, message) {
        this.pCloudAccountData = pCloudAccountData
    }

    /**
     * Enables val (account) = response, which yields null for error responses.
     */
    operator fun component1(): PCloudAccountData? = pCloudAccountData

    object TypeAdapter : com.jallevo.networking.serialization.TypeAdapter<PCloudAccountDataResponse>() {
        override fun deserialize(reader: ProtocolReader): PCloudAccountDataResponse {
            // -1 is the missing value for each numeric field, checked with checkNotMissing once
            // the object has been read.
            var resultCode = -1L
            var userId = -1L
            var token: String? = null
            var locationId = -1L
            var message: String? = null
            with(reader) {
                beginObject()
                while (hasNext()) {
                    when (readString()) {
                        "result" -> {
                            resultCode = readNumber()
                        }

                        "message" -> {
                            message = readString()
                        }

                        "userid" -> {
                            userId = readNumber()
                        }

                        "cloudtoken" -> {
                            token = readString()
                        }

                        "locationid" -> {
                            locationId = readNumber()
                        }

                        else -> skipValue()
                    }
                }
                endObject()
                // Called only for its check on a missing "result"; the returned value is not used.
                checkNotMissing(resultCode, -1L, "result")
            }
            // With result 0, userid 5, locationid 1 and a cloudtoken, the account is built from
            // those values; with result 2000 it is null even if the same fields were sent.
            val account = if (resultCode == 0L) {
                with(this) {
                    PCloudAccountData(
                        userId = checkNotMissing(userId, -1L, "userid"),
                        locationId = checkNotMissing(locationId, -1L, "locationid"),
                        token = checkNotMissing(token, "cloudtoken")
                    )
                }
            } else {
                null
            }
            return PCloudAccountDataResponse(resultCode, message, account)
        }

        /**
         * The response cannot be written back to the wire, so this always throws.
         */
        override fun serialize(writer: ProtocolWriter, value: PCloudAccountDataResponse) {
            throw UnserializableTypeException(PCloudAccountDataResponse::class.java)
        }
    }
}
