/*
 * A login request carrying encrypted account keys, plus an optional target entry, device-trust
 * flag and two-factor verification token.
 */
package com.jallevo.pass.accounts

internal data class AuthorizationLoginRequest(
    override val id: String,
    override val email: String,
    override val target: PasswordsAccountEntry? = null,
    override val keys: EncryptedAccountKeysData,
    override val trustDevice: Boolean? = null,
    internal val twoFactorVerificationToken: String? = null,
) : LoginRequestWithKeys
