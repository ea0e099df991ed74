/*
 * Sealed base for login operations; each may name a target account entry, or null.
 */
package com.jallevo.pass.accounts

public sealed interface LoginRequest : AccountOperation {
    public val target: PasswordsAccountEntry?
}
