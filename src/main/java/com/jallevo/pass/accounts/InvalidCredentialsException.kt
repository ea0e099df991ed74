package com.jallevo.pass.accounts

/**
 * A master password or recovery words that do not open the account's keys (the decrypted key
 * does not regenerate the stored public key).
 */
class InvalidCredentialsException(message: String? = null) : Exception(message)
