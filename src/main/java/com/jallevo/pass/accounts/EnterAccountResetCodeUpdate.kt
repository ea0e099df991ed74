/*
 * Stores a verification code on a pending account reset request via withVerificationCode; an
 * update applied to any other operation fails as invalid or expired.
 */
package com.jallevo.pass.accounts

internal class EnterAccountResetCodeUpdate(
    private val code: String
) : (String, AccountOperation) -> AccountOperation {

    override fun invoke(eTag: String, accountOperation: AccountOperation): AccountOperation {
        if (accountOperation !is AccountResetRequest) {
            throw IllegalArgumentException("Invalid or expired request")
        }
        return accountOperation.withVerificationCode(code)
    }
}
