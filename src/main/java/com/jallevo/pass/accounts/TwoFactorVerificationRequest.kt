package com.jallevo.pass.accounts

/**
 * Represents a request to verify a two-factor authentication code.
 *
 * This class implements [LoginRequest] and includes a [twoFactorToken] provided by the server
 * as part of the 2FA challenge.
 */
public data class TwoFactorVerificationRequest internal constructor(
    override val id: String,
    override val email: String,
    override val target: PasswordsAccountEntry? = null,
    internal val twoFactorToken: String
) : LoginRequest
