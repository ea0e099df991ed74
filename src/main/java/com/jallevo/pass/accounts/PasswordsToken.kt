/*
 * Reads the stored passwords access token for an account; a null token is reported as the account
 * not being unlocked.
 */
package com.jallevo.pass.accounts

suspend fun DefaultAccountManager.passwordsToken(passwordsAccount: PasswordsAccountEntry): String {
    return accountDataStore.execute {
        with(AccountDataStore) { checkAccountStored(passwordsAccount) }
        getPasswordsAccessToken(passwordsAccount)
    } ?: throw InvalidAccountStateException(AccountState.Unlocked)
}
