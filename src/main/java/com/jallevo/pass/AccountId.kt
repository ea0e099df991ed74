/*
 * Identifies an account by user id and location id together; the companion's extensions turn a
 * PasswordsAccountEntry into this key and compare the two.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.PasswordsAccountEntry

data class AccountId(val userId: Long, val locationId: Long) {

    companion object {
        fun PasswordsAccountEntry.asAccountId(): AccountId {
            // The entry's id becomes userId, so entries sharing an id but not a locationId give
            // unequal keys.
            return AccountId(userId = id, locationId = locationId)
        }

        fun PasswordsAccountEntry.matches(accountId: AccountId): Boolean {
            return id == accountId.userId && locationId == accountId.locationId
        }

        fun AccountId.matches(account: PasswordsAccountEntry): Boolean {
            return account.id == userId && account.locationId == locationId
        }
    }
}
