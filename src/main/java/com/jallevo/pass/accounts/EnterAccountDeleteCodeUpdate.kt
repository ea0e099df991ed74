/*
 * Attaches a user-entered verification code to a pending account deletion request, and rejects the
 * update if the current operation is of another kind.
 */
package com.jallevo.pass.accounts

internal class EnterAccountDeleteCodeUpdate(
    private val code: String
) : (String, AccountOperation) -> AccountOperation {

    override fun invoke(eTag: String, current: AccountOperation): AccountOperation {
        if (current !is AccountDeleteRequest) {
            throw IllegalArgumentException("Invalid or expired request")
        }
        return current.withVerificationCode(code)
    }
}
