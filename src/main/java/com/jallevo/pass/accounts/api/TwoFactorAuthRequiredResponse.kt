package com.jallevo.pass.accounts.api

import com.jallevo.networking.api.ApiResponse

/**
 * twoFactorToken is only meaningful when hasTwoFactorToken is true.
 */
public interface TwoFactorAuthRequiredResponse {
    public val twoFactorToken: String

    public companion object {
        // Result code 2040 means the login still needs a two-factor verification.
        public val <T> T.hasTwoFactorToken: Boolean where T : ApiResponse, T : TwoFactorAuthRequiredResponse
            get() = resultCode() == 2040L
    }
}
