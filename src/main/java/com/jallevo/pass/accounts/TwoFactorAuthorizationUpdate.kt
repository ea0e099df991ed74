/*
 * Updates a stored operation after a two-factor verification, ignoring the key: a LoginRequest
 * becomes an AuthorizationLoginRequest keeping its id, email and target and adding the response,
 * trust flag and verification token; any other operation throws IllegalArgumentException.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.accounts.api.TwoFactorVerificationResponse

internal class TwoFactorAuthorizationUpdate(
    private val response: TwoFactorVerificationResponse,
    private val trustDevice: Boolean
) : (String, AccountOperation) -> AccountOperation {
    override fun invoke(key: String, value: AccountOperation): AccountOperation {
        return (value as? LoginRequest)?.let {
            AuthorizationLoginRequest(
                it.id,
                it.email,
                it.target,
                response,
                trustDevice,
                response.twoFactorVerificationToken
            )
        } ?: throw IllegalArgumentException("Invalid or expired request")
    }
}
