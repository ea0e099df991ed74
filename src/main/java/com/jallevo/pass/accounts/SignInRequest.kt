package com.jallevo.pass.accounts

/**
 * Contains information needed to sign in using the passwords service.
 */
data class SignInRequest internal constructor(
    val requestId: String,
    val state: String,
    val expiration: Long,
    val target: PasswordsAccountEntry? = null,
)
