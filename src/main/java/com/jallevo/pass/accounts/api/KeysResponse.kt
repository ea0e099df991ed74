/*
 * Base for API responses that carry an encrypted private and public key pair, bound to the
 * "privatekey" and "publickey" parameters. Both keys start as empty ByteStrings in the no-arg and
 * error constructors. The key getters guard on isSuccessful, so an error response never hands out
 * its empty placeholders. equals compares the exact class, the result code and both keys, while
 * hashCode mixes only the two keys.
 */
package com.jallevo.pass.accounts.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.accounts.EncryptedAccountKeysData
import okio.ByteString

abstract class KeysResponse : ApiResponse, EncryptedAccountKeysData {
    @ParameterValue("privatekey")
    private var privateKeyValue: ByteString

    @ParameterValue("publickey")
    private var publicKeyValue: ByteString

    @Keep
    @Suppress("unused")
    constructor() {
        this.publicKeyValue = ByteString.EMPTY
        this.privateKeyValue = ByteString.EMPTY
    }

    /**
     * A response built from a key pair always records result code 0 and no message.
     */
    constructor(
        privateKey: ByteString,
        publicKey: ByteString,
    ) : super(0L, null) {
        this.privateKeyValue = privateKey
        this.publicKeyValue = publicKey
    }

    constructor(resultCode: Long, message: String?) : super(resultCode, message) {
        this.publicKeyValue = ByteString.EMPTY
        this.privateKeyValue = ByteString.EMPTY
    }

    /**
     * Throws IllegalStateException when the response is not successful.
     */
    final override val privateKey: ByteString
        get() {
            check(isSuccessful)
            return privateKeyValue
        }

    final override val publicKey: ByteString
        get() {
            check(isSuccessful)
            return publicKeyValue
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means two different subclasses never compare equal, even when they
        // hold the same keys.
        if (javaClass != other?.javaClass) return false

        other as KeysResponse

        if (resultCode() != other.resultCode()) return false
        if (publicKeyValue != other.publicKeyValue) return false
        if (privateKeyValue != other.privateKeyValue) return false

        return true
    }

    override fun hashCode(): Int {
        // The result code is left out of the hash; this stays consistent with equals because equal
        // objects always share both keys.
        var result = publicKeyValue.hashCode()
        result = 31 * result + privateKeyValue.hashCode()
        return result
    }
}
