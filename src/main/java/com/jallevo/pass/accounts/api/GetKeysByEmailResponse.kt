/*
 * Key-pair response that also carries a two-factor token bound to the "token" parameter; reading
 * the token throws IllegalStateException unless the companion's hasTwoFactorToken check passes.
 */
package com.jallevo.pass.accounts.api

import androidx.annotation.Keep
import com.jallevo.networking.serialization.ParameterValue
import okio.ByteString

class GetKeysByEmailResponse : KeysResponse, TwoFactorAuthRequiredResponse {
    @ParameterValue("token")
    override var twoFactorToken: String
        get() {
            check(with(TwoFactorAuthRequiredResponse) { hasTwoFactorToken })
            return field
        }
        private set

    @Suppress("unused")
    @Keep
    private constructor() {
        this.twoFactorToken = ""
    }

    constructor(privateKey: ByteString, publicKey: ByteString, twoFactorToken: String) : super(privateKey, publicKey) {
        this.twoFactorToken = twoFactorToken
    }

    /**
     * Error responses carry no keys and an empty token.
     */
    constructor(resultCode: Long, message: String?) : super(resultCode, message) {
        this.twoFactorToken = ""
    }
}
