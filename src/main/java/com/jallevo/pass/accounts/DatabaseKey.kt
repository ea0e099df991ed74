/*
 * Fetches an account's database key through the account data store, only after checking that the
 * account is stored and unlocked.
 */
package com.jallevo.pass.accounts

import okio.ByteString

internal fun AccountDatabaseKeyProvider(
    manager: DefaultAccountManager,
    passwordsAccount: PasswordsAccountEntry
): AccountDataStore.() -> ByteString {
    return {
        with(AccountDataStore) { checkAccountStored(passwordsAccount) }
        manager.checkAccountState(passwordsAccount, AccountState.Unlocked)
        // checkNotNull turns a missing key into an IllegalStateException even when both earlier
        // checks pass.
        checkNotNull(getDatabaseKey(passwordsAccount))
    }
}

suspend fun DefaultAccountManager.databaseKey(
    passwordsAccount: PasswordsAccountEntry
): ByteString {
    return accountDataStore.execute(AccountDatabaseKeyProvider(this, passwordsAccount))
}
