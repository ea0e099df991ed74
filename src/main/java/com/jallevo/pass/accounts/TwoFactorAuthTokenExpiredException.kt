package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Thrown when an Authentication request refers to an expired AuthCode.
 *
 * @see TwoFactorAuthenticationRequiredException
 * @see TwoFactorVerificationCodeInvalidException
 */
public class TwoFactorAuthTokenExpiredException : ApiException(
    errorCode = 2041,
    detailMessage = "Two-factor authentication token expired."
)
