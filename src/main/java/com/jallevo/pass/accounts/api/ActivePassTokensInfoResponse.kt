/*
 * Response carrying the active tokens under "tokens"; the list is lateinit, so reading it before
 * it is assigned throws UninitializedPropertyAccessException.
 */
package com.jallevo.pass.accounts.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue

class ActivePassTokensInfoResponse : ApiResponse {

    @ParameterValue("tokens")
    lateinit var activeTokens: List<TokenData>
        private set

    @Keep
    private constructor()

    constructor(
        resultCode: Long,
        message: String?,
        activeTokens: List<TokenData>
    ) : super(resultCode, message) {
        this.activeTokens = activeTokens
    }
}
