package com.jallevo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okio.ByteString

/**
 * The key is serialized through Base64BytesSerializer under "private_key", and the data under
 * "entry".
 */
@Serializable
data class Entry( // A serializable data class representing an entry
    @SerialName("private_key")
    val privateKey: @Serializable(Base64BytesSerializer::class) ByteString,
    @SerialName("entry") val data: EntryData,
)
