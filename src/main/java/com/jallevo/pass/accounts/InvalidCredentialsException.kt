package com.jallevo.pass.accounts

/**
 * Thrown when a master password (or other credential) given for an account is wrong; the screens
 * show it as an invalid-password message.
 */
class InvalidCredentialsException(message: String? = null) : Exception(message)
