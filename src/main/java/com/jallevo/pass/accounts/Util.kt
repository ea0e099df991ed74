/*
 * Helpers for storing a passwords account and waiting on account storage, with storage calls run
 * on Dispatchers.IO. The await helper re-checks a condition against the data store each time
 * monitor emits, and awaitAccountStored uses it to wait until an entry is present. storeAccount
 * adds an entry and can make it the default, throwing if neither step leaves the intended state.
 * storeAccountSetupResults then writes the setup data for an already stored account inside a
 * single execute block.
 */
package com.jallevo.pass.accounts

import com.jallevo.account.AccountStorage
import com.jallevo.account.MutableAccountStorage
import com.jallevo.utils.LogTopic
import com.jallevo.pass.accounts.AccountDataStore.Companion.checkAccountStored
import com.jallevo.pass.accounts.AccountDataStore.Companion.monitor
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okio.ByteString

val logTopic: LogTopic = LogTopic("Accounts")

fun AccountStorage<*>.addOnStorageInvalidatedListener(
    listener: AccountStorage.OnStorageInvalidatedObserver,
): DisposableHandle {
    registerOnInvalidatedObserver(listener)
    // The observer stays registered until the returned handle is disposed.
    return DisposableHandle { unregisterOnInvalidatedObserver(listener) }
}

// Runs the action once on start, then again on every change of the store,
// until it returns true or the timeout expires.
suspend inline fun AccountDataStore.await(
    timeout: Duration = Duration.INFINITE,
    crossinline action: suspend AccountDataStore.() -> Boolean
) {
    // When the timeout expires, withTimeout throws TimeoutCancellationException instead of
    // returning.
    withTimeout(timeout = timeout) {
        monitor().map { action() }
            .onStart { emit(action()) }
            .first { it }
    }
}

suspend fun AccountDataStore.awaitAccountStored(
    accountEntry: PasswordsAccountEntry,
    timeout: Duration = 5.seconds
) = await(timeout = timeout) {
    withContext(context = Dispatchers.IO) {
        contains(accountEntry)
    }
}

suspend fun MutableAccountStorage<PasswordsAccountEntry>.storeAccount(
    accountEntry: PasswordsAccountEntry,
    setDefault: Boolean,
): Boolean {
    return withContext(context = Dispatchers.IO) {
        val added = addAccount(accountEntry, null)
        // A false result from addAccount is accepted if the entry is already present, so storing
        // an existing account returns false rather than throwing.
        if (!added && !contains(accountEntry)) {
            throw IllegalStateException("Failed to add account.")
        }
        if (setDefault) {
            val setDefault = setDefaultAccount(accountEntry)
            // Returns true if anything changed. An entry already present but newly made default
            // returns true, and one that was already default returns false.
            if (setDefault || getDefaultAccount() == accountEntry) {
                return@withContext setDefault || added
            }
            throw IllegalStateException(
                "Failed to make $accountEntry the default account."
            )
        } else {
            return@withContext added
        }
    }
}

suspend fun AccountDataStore.storeAccountSetupResults(
    accountEntry: PasswordsAccountEntry,
    accountData: PCloudPassAccountData,
    token: String? = null,
    restrictedAccessData: RestrictedAccessData? = null,
    keys: AccountData.MasterKeys? = null,
    databaseKeyProvider: () -> ByteString
) {
    // At least one of the two is required, and both may be given.
    if (token == null && restrictedAccessData == null) {
        throw IllegalArgumentException("Provide either access token or restricted access data.")
    }
    withContext(context = Dispatchers.IO) {
        execute {
            checkAccountStored(accountEntry)
            setPCloudPassAccountData(accountEntry, accountData)
            // Read before setKeys overwrites them, so the old key can be compared below.
            val previousKeys = getKeys(accountEntry)
            setKeys(accountEntry, keys)
            setPasswordsAccessToken(accountEntry, token)
            setRestrictedAccessData(accountEntry, restrictedAccessData)

            // Runs only when the public key differs, including changes to or from null. The
            // provider is called only for non-null keys, and the database key is cleared when keys
            // become null.
            if (previousKeys?.publicKey != keys?.publicKey) {
                val databaseKey = if (keys != null) databaseKeyProvider.invoke() else null
                setDatabaseKey(accountEntry, databaseKey)
            }
        }
    }
}
