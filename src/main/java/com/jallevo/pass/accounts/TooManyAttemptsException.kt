package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

/**
 * Thrown when a user exceeds the maximum allowed attempts for a specific action.
 *
 * This exception is typically used to indicate that the user has surpassed the
 * limit for attempts to perform a particular operation.
 */
public class TooManyAttemptsException : ApiException(
    errorCode = 2019,
    detailMessage = "You reached the limit of this action. Try again later."
)
