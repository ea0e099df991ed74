package com.jallevo.pass

import java.io.Serializable

/**
 * Java serialization writes every subclass field, so EncryptedData must also be Serializable or
 * writing an Encrypted value fails at runtime.
 */
sealed class EntrySaveData : Serializable {
    companion object {
        const val CREDENTIAL_ENTRY_TYPE = 0x01
        const val CARD_ENTRY_TYPE = 0x02
    }

    data class Encrypted(
        val data: EncryptedData,
        val encryptionKey: EncryptedData,
    ) : EntrySaveData()

    sealed class Plaintext : EntrySaveData() {
        abstract val title: String

        data class Credential(
            override val title: String,
            val urls: Set<String>,
            val password: String,
            val username: String,
        ) : Plaintext()

        data class PaymentCard(
            override val title: String,
            val cardNumber: String,
            val cardHolder: String,
            val cardExpiration: String,
            val securityCode: String,
        ) : Plaintext()
    }
}
