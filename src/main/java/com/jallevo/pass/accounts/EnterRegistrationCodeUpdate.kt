/*
 * Puts a verification code onto a pending registration request; if the current operation is of
 * another type, an IllegalArgumentException is thrown instead.
 */
package com.jallevo.pass.accounts

internal class EnterRegistrationCodeUpdate(
    private val code: String
) : (String, AccountOperation) -> AccountOperation {

    override fun invoke(eTag: String, accountOperation: AccountOperation): AccountOperation {
        if (accountOperation !is AccountRegistrationRequest) {
            throw IllegalArgumentException("Invalid or expired request")
        }
        return accountOperation.withVerificationCode(code)
    }

}
