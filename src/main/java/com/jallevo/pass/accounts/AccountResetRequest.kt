/*
 * Reset counterpart of the registration request that also carries an optional target account
 * entry. Setting a verification code builds a new request with the same id, email and target.
 */
package com.jallevo.pass.accounts

class AccountResetRequest internal constructor(
    requestId: String,
    email: String,
    target: PasswordsAccountEntry? = null,
    verificationCode: String? = null,
) : AccountSetupRequest(
    id = requestId,
    email = email,
    target = target,
    verificationCode = verificationCode,
) {
    override fun withVerificationCode(
        verificationCode: String?,
    ): AccountResetRequest {
        return AccountResetRequest(
            id,
            email,
            target,
            verificationCode,
        )
    }
}
