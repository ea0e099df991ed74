package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Thrown to indicate that two-factor authentication (2FA) is already active for the current user.
 *
 * @see TwoFactorAuthenticationRequiredException
 */
public class TwoFactorAuthAlreadyActiveException : ApiException(
    errorCode = 2039,
    detailMessage = "Two-factor authentication already active."
)
