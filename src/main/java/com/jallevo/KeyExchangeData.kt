/*
 * Defines the serializable key-exchange payload. It holds a signature, the sender and receiver
 * public keys and per-entry keys. Every byte field is written as Base64 text, and most property
 * names map to snake_case keys.
 */
package com.jallevo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okio.ByteString

@Serializable
data class KeyExchangeData(
    @Serializable(with = Base64BytesSerializer::class)
    val signature: ByteString,

    @SerialName("sender_public_key")
    @Serializable(with = Base64BytesSerializer::class)
    val senderPublicKey: ByteString,

    @SerialName("receiver_public_key")
    @Serializable(with = Base64BytesSerializer::class)
    val receiverPublicKey: ByteString,

    @SerialName("entries")
    val entryKeys: List<EntryKey>,
) {
    /**
     * Holds the personal key for one entry, identified by entryid, together with that key's own
     * signature.
     */
    @Serializable
    data class EntryKey(
        @SerialName("entryid")
        val entryId: Long,

        @SerialName("personal_key")
        @Serializable(with = Base64BytesSerializer::class)
        val personalKey: ByteString,

        @SerialName("personal_key_signature")
        @Serializable(with = Base64BytesSerializer::class)
        val personalKeySignature: ByteString,
    )
}
