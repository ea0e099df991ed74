package com.jallevo.pass.accounts

import com.jallevo.pass.PrivateKey

/**
 * Represents a request to set up two-factor authentication for a user account.
 *
 * This class implements [AccountOperation] and provides the necessary information
 * and secrets to initiate the 2FA setup process.
 *
 * @property id The unique identifier of the 2FA setup request.
 * @property email The email address of the user.
 * @property target The associated [PasswordsAccountEntry].
 * @property qrCodeUrl The URL of the QR code for authenticator apps.
 */
public data class TwoFactorSetupRequest(
    override val id: String,
    internal val target: PasswordsAccountEntry,
    internal val secretCode: String,
    internal val privateKey: PrivateKey,
    internal val passwordsToken: String,
    internal val qrCodeUrl: String
) : AccountOperation {
    /**
     * Read from target on each access instead of stored, so it cannot differ from the entry being
     * set up.
     */
    override val email: String
        get() = target.email
}
