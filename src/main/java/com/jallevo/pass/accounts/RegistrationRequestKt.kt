/*
 * requireVerificationCode throws IllegalArgumentException with its message when the code is null.
 * toAccountOperation builds an AccountOperation from only the receiver's id and email.
 */
@file:JvmName("RegistrationRequestKt")

package com.jallevo.pass.accounts

public fun AccountSetupRequest.requireVerificationCode(): String =
  requireNotNull(verificationCode) { "Missing request verification code." }

public fun <T : AccountOperation> T.toAccountOperation(): AccountOperation =
  AccountOperation(id, email)
