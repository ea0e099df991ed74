/*
 * Adds a two-factor verification token, read from "tfaverificationtoken", to the keys from
 * KeysResponse. login sends that token back under the same key.
 */
package com.jallevo.pass.accounts.api

import androidx.annotation.Keep

import com.jallevo.networking.serialization.ParameterValue

import okio.ByteString

public class TwoFactorVerificationResponse : KeysResponse {

    @ParameterValue("tfaverificationtoken")
    var twoFactorVerificationToken: String = ""
        get() {
            // Reading the token on an unsuccessful response throws IllegalStateException.
            check(isSuccessful)
            return field
        }
        private set

    constructor(resultCode: Long, message: String?) : super(resultCode, message) {
        this.twoFactorVerificationToken = ""
    }

    constructor(privateKey: ByteString, publicKey: ByteString, twoFactorVerificationToken: String)
            : super(privateKey, publicKey) {
        this.twoFactorVerificationToken = twoFactorVerificationToken
    }

    @Keep
    private constructor()

    /**
     * Goes through the checked getter, so destructuring a failed response throws.
     */
    operator fun component4(): String = twoFactorVerificationToken
}
