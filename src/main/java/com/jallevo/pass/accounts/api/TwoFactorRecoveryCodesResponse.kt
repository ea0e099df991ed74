/*
 * Carries the two-factor recovery codes read from "codes" for activate2FA, get2FARecoveryCodes and
 * reset2FARecoveryCodes. The failure constructor leaves the list empty.
 */
package com.jallevo.pass.accounts.api

import androidx.annotation.Keep

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.accounts.TwoFactorRecoveryCode

public class TwoFactorRecoveryCodesResponse : ApiResponse {

    @ParameterValue("codes")
    var codes: List<TwoFactorRecoveryCode> = emptyList()
        get() {
            // check throws IllegalStateException when isSuccessful is false, so callers must test
            // success before reading codes.
            check(isSuccessful)
            return field
        }
        private set

    constructor(resultCode: Long, message: String?) : super(resultCode, message) {
        this.codes = emptyList()
    }

    constructor(codes: List<TwoFactorRecoveryCode>) : super(0L, null) {
        this.codes = codes
    }

    @Keep//needed for reflection.
    private constructor() {
        codes = emptyList()
    }
}
