package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Indicates that the two-factor recovery code has already been used.
 */
public class TwoFactorRecoveryCodeAlreadyUsedException : ApiException(
    errorCode = 2043,
    detailMessage = "The two-factor recovery code has already been used."
)
