package com.jallevo.pass.accounts

/**
 * Exception indicating that the passwords sign in request has expired.
 */
data class SignInRequestExpiredException(
    val requestId: String,
) : Exception()
