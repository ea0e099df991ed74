package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Exception thrown when a two-factor authentication verification code is invalid.
 *
 * This error can occur during two-factor authentication processes like login, enabling,
 * or disabling 2FA when the user provides an incorrect verification code.
 *
 * @see TwoFactorAuthenticationRequiredException
 */
public class TwoFactorVerificationCodeInvalidException : ApiException(
    errorCode = 2038,
    detailMessage = "Invalid Two-factor verification code."
)
