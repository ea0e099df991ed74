/*
 * Holds one pCloud-backed session: the passwords account, the linked pCloud account entry, the
 * token data and a coroutine scope, with disposal delegated to the object returned by
 * Disposable.create(). Equality and hashing use the id alone, so two sessions with the same id are
 * equal whatever their other fields hold.
 */
package com.jallevo.pass

import com.jallevo.account.AccountEntry
import com.jallevo.pass.accounts.PCloudAccountData
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.Disposable
import kotlinx.coroutines.CoroutineScope

internal class DefaultPCloudSession(
    override val id: String,
    override val accountEntry: PasswordsAccountEntry,
    override val pCloudAccountEntry: AccountEntry,
    override val sessionScope: CoroutineScope,
    internal val pCloudTokenData: PCloudAccountData
): PCloudSession,
    Disposable by Disposable.create() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects subclasses and other PCloudSession implementations, so
        // equals stays symmetric.
        if (javaClass != other?.javaClass) return false

        other as DefaultPCloudSession
        return id == other.id
    }

    override fun hashCode() = id.hashCode()

    override fun toString() = "PCloudSession(" +
        "id='$id', " +
        "accountEntry=$accountEntry, " +
        "pCloudAccountEntry=$pCloudAccountEntry, " +
        "pCloudTokenData=$pCloudTokenData)"

}
