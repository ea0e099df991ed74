/*
 * Exception for an account state mismatch; its message lists the expected states only when some
 * are given, then the actual state when it is known.
 */
package com.jallevo.pass.accounts

public class InvalidAccountStateException(
    public val actual: AccountState? = null,
    public vararg val expected: AccountState
) : Exception(buildString {
    append("Invalid account state ")
    append(if (expected.isEmpty()) "" else ", expected: ${expected.contentToString()}")
    append(if (actual != null) ", actual: $actual." else ".")
})
