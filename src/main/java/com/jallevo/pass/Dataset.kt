/*
 * Models an entry's dataset in plaintext or encrypted form, sharing entry id, type, title and
 * detail. Each form maps values to lists of field ids of type I. In the encrypted form, both the
 * values and an encryption key are EncryptedData.
 */
package com.jallevo.pass

sealed class Dataset<I> {

    abstract val entryId: Long
    abstract val entryType: String
    abstract val title: String
    abstract val detail: String?

    data class Plaintext<I>(
            override val entryId: Long,
            override val entryType: String,
            override val title: String,
            override val detail: String?,
            val valueToFieldIds: Map<String, List<I>>
    ) : Dataset<I>()

    data class Encrypted<I>(
            override val entryId: Long,
            override val entryType: String,
            override val title: String,
            override val detail: String?,
            val encryptionKey: EncryptedData,
            val valueToFieldIds: Map<EncryptedData, List<I>>
    ) : Dataset<I>()
}
