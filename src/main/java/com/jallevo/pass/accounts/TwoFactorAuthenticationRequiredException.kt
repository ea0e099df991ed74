package com.jallevo.pass.accounts

/**
 * Thrown when two-factor authentication is required to continue.
 * This exception is triggered when a user account has 2FA enabled and requires an
 * additional verification step beyond the primary login credentials.
 *
 * @param loginRequest The [AccountOperation] object containing details about the initiated login request
 * that requires further 2FA verification. It includes essential information like user ID and email.
 */
public class TwoFactorAuthenticationRequiredException(
    public val loginRequest: AccountOperation
) : Exception("Two-factor authentication required.")
