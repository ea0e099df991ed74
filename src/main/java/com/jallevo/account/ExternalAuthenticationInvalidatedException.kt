/*
 * Signals invalidated external authentication, with optional message and cause.
 */
package com.jallevo.account

class ExternalAuthenticationInvalidatedException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
