/*
 * Setup request for account deletion that also carries an access token.
 */
package com.jallevo.pass.accounts

class AccountDeleteRequest(
    requestId: String,
    target: PasswordsAccountEntry,
    internal val accessToken: String,
    verificationCode: String? = null) : AccountSetupRequest(requestId, target.email, target, verificationCode) {
    override fun withVerificationCode(verificationCode: String?): AccountDeleteRequest {
        // Builds a new request in which only the verification code differs from this one.
        return AccountDeleteRequest(id, target!!, accessToken, verificationCode)
    }
}
