/*
 * Holds the registration step's request id, email and optional verification code. Setting a code
 * builds a new request with the same id instead of changing this one, so registry update can swap
 * it in place.
 */
package com.jallevo.pass.accounts

class AccountRegistrationRequest internal constructor(
    requestId: String,
    email: String,
    verificationCode: String? = null,
) : AccountSetupRequest(
    id = requestId,
    email = email,
    verificationCode = verificationCode
) {
    override fun withVerificationCode(
        verificationCode: String?,
    ): AccountRegistrationRequest {
        return AccountRegistrationRequest(
            id,
            email,
            verificationCode,
        )
    }
}
