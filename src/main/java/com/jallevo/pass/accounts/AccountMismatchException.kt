/*
 * Carries the expected and actual entries; being a data class, equality compares both.
 */
package com.jallevo.pass.accounts

public data class AccountMismatchException(
    val expected: PasswordsAccountEntry,
    val actual: PasswordsAccountEntry
) : Exception()
