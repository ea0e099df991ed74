/*
 * Carries a field's content either as readable text or as encrypted data paired with its encrypted
 * key.
 */
package com.jallevo.pass

sealed class FieldValue<V: Any?> {
    abstract val value: V

    data class Plain(override val value: String) : FieldValue<String>()
    data class Encrypted(val key: EncryptedData, override val value: EncryptedData) : FieldValue<EncryptedData>()

}
