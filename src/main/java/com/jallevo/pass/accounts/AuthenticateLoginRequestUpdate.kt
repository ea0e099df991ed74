/*
 * Turns a pending login request that already holds keys into an authorized request, combining it
 * with the sign-in response and account keys captured at construction.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.accounts.api.AccessTokenResponse
import com.jallevo.pass.accounts.api.SignInResponse

internal class AuthenticateLoginRequestUpdate(
    private val accountEntry: PasswordsAccountEntry,
    private val response: SignInResponse,
    private val accountKeys: AccountKeys,
) : (String, AccountOperation) -> AccountOperation {

    override fun invoke(eTag: String, accountOperation: AccountOperation): AccountOperation {
        // Only a LoginRequestWithKeys can be authorized; any other current operation is rejected
        // as invalid or expired rather than replaced.
        if (accountOperation !is LoginRequestWithKeys) {
            throw IllegalArgumentException("Invalid or expired request")
        }
        return AuthorizedRequest(
            accountOperation.id,
            accountEntry,
            accountEntry.email,
            accountOperation.keys,
            restrictedAccessData = with(AccessTokenResponse) { response.restrictedAccessData },
            accountKeys = accountKeys
        )
    }

}
