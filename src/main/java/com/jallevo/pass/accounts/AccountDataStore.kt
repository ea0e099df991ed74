package com.jallevo.pass.accounts

import com.jallevo.pass.accounts.AccountData.MasterKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import okio.ByteString
import kotlin.time.Duration.Companion.milliseconds

public interface AccountDataStore {
    /**
     * Contains the logged in accounts accessible by the user.
     */
    public fun getAccounts(): Set<PasswordsAccountEntry>

    /**
     * Retrieves the default account if any at the time this method is executed.
     */
    public fun getDefaultAccount(): PasswordsAccountEntry?

    /**
     * Sets the [target] as the default account.
     * @param target the account to be selected as default.
     */
    public fun setDefaultAccount(target: PasswordsAccountEntry): Boolean

    /**
     * Checks if the specified [target] account is contained.
     *
     * @param target entry defining the account to be checked for
     * @return `true` if the [target] account is stored, `false` otherwise.
     */
    public operator fun contains(target: PasswordsAccountEntry): Boolean

    /**
     * Fetches the [AccountData] for the specified [target] user.
     *
     * If no user data is stored for the specified [target] null value is returned.
     *
     * @param target entry defining the account to be fetched
     * @return [AccountData] stored data
     */
    public operator fun get(target: PasswordsAccountEntry): AccountData?

    /**
     * Fetches and returns all stored data for all account.
     *
     * Returned [AccountData] instances may be partial data for any given account.
     *
     * @return [Map] of [PasswordsAccountEntry] to [AccountData]
     */
    public fun getAllAccountData(): Map<PasswordsAccountEntry, AccountData>

    /**
     * Fetches the [MasterKeys] for the specified [target] user.
     *
     * @param target entry defining the account to be fetched
     * @return [MasterKeys] stored data
     */
    public fun getKeys(target: PasswordsAccountEntry): MasterKeys?

    /**
     * Fetches the passwords database encryption key for the specified [target] user
     * @param target entry defining the account to fetch for
     * @return the passwords database encryption key
     */
    public fun getDatabaseKey(target: PasswordsAccountEntry): ByteString?

    /**
     * Fetches the authorization token for the specified [target] user.
     *
     * @param target entry defining the account to be fetched
     * @return the stored authorization token
     */
    public fun getPasswordsAccessToken(target: PasswordsAccountEntry): String?

    /**
     * Attempts to add the [target] as a storage entry
     * @param target entry defining the account to add
     * @return `true` if the `target` was successfully added and `false` otherwise.
     */
    public fun add(target: PasswordsAccountEntry): Boolean

    /**
     * Attempts to remove the [target] as a storage entry.
     * @param target entry defining the account to remove
     * @return `true` if the `target` was successfully removed and
     * `false` otherwise.
     */
    public fun remove(target: PasswordsAccountEntry): Boolean

    /**
     * Attempts to clear any and all data stored.
     * @return `true` if data stored was cleared successfully, `false` otherwise
     */
    public fun clear(): Boolean

    /**
     * Sets the email of the [target] as stored entry.
     * @param target entry defining the account to store email for.
     * @param email the email to be set for the `target` entry.
     * @return `true` if the `email` was successfully set/updated, `false` otherwise
     */
    public fun setEmail(target: PasswordsAccountEntry, email: String): Boolean

    /**
     * Sets the authorization token for the specified [target] user.
     *
     * @param target entry defining the account to modify password token for.
     * @param token the authorization token to be set.
     * @return `true` if the `token` was successfully set/updated, `false` otherwise
     */
    public fun setPasswordsAccessToken(target: PasswordsAccountEntry, token: String?): Boolean

    /**
     * Sets the encrypted master keys for the specified [target] user.
     *
     * @param target entry defining the account to modify the keys for.
     * @param keys the [MasterKeys] to be set.
     * @return `true` if the `keys` were successfully set/updated, `false` otherwise
     */
    public fun setKeys(target: PasswordsAccountEntry, keys: MasterKeys?): Boolean

    /**
     * Sets the passwords database encryption key for the specified [target] user.
     *
     * @param target entry defining the account to modify the key for.
     * @param key The [ByteString] to be set.
     * @return `true` if the `key` was successfully set/updated, `false` otherwise
     */
    public fun setDatabaseKey(target: PasswordsAccountEntry, key: ByteString?): Boolean

    /**
     * Runs [action] with this store as receiver and returns whatever the action returns.
     */
    public fun <R> execute(action: AccountDataStore.() -> R): R

    /**
     * Emits only Unit as a change signal, so collectors must re-read the data they need.
     */
    public fun monitorAccountData(): Flow<Unit>

    public fun hasPCloudPassAccountData(accountEntry: PasswordsAccountEntry): Boolean

    /**
     * Returns null when no such data is stored for the account.
     */
    public fun getPCloudPassAccountData(accountEntry: PasswordsAccountEntry): PCloudPassAccountData?

    public fun setPCloudPassAccountData(accountEntry: PasswordsAccountEntry, pCloudPassAccountData: PCloudPassAccountData): Boolean

    /**
     * Change signal for PCloudPassAccountData only. Use monitor() to observe every store together.
     */
    public fun monitorPassAccountData(): Flow<Unit>

    public fun removePCloudPassAccountData(accountEntry: PasswordsAccountEntry): Boolean

    public fun hasRestrictedAccessData(accountEntry: PasswordsAccountEntry): Boolean

    public fun getRestrictedAccessData(accountEntry: PasswordsAccountEntry): RestrictedAccessData?

    public fun getAllRestrictedAccessData(): Map<PasswordsAccountEntry, RestrictedAccessData>

    public fun setRestrictedAccessData(
        accountEntry: PasswordsAccountEntry,
        restrictedAccessData: RestrictedAccessData?,
    ): Boolean

    /**
     * Change signal for RestrictedAccessData only, carrying no values.
     */
    public fun monitorRestrictedAccessData(): Flow<Unit>

    public fun getPCloudAccountData(target: PasswordsAccountEntry): PCloudAccountData?

    public fun setPCloudAccountData(
        target: PasswordsAccountEntry,
        data: PCloudAccountData?,
    ): Boolean

    /**
     * Change signal for PCloudAccountData only, carrying no values.
     */
    public fun monitorPCloudAccountData(): Flow<Unit>

    public companion object {
        // Guard for operations that require an existing account. It throws NoSuchAccountException
        // instead of returning false.
        public fun AccountDataStore.checkAccountStored(accountEntry: PasswordsAccountEntry) {
            if (!contains(accountEntry)) {
                throw NoSuchAccountException(accountEntry)
            }
        }

        // Merges the four change signals and debounces for 250 ms. A burst of writes across stores
        // then yields one emission. For example, writes at 0, 100 and 200 ms emit once at about
        // 450 ms. Nothing is emitted until a change occurs.
        public fun AccountDataStore.monitor(): Flow<Unit> {
            return merge(
                monitorAccountData(),
                monitorPassAccountData(),
                monitorRestrictedAccessData(),
                monitorPCloudAccountData(),
            ).debounce(250.milliseconds)
        }

        // The leading flowOf(Unit) makes collectors get the current data at once instead of
        // waiting for the first change.
        public fun AccountDataStore.monitor(target: PasswordsAccountEntry): Flow<AccountData> {
            // Each signal re-reads the whole AccountData for the target. A missing account throws
            // NoSuchAccountException, which ends the flow, including on the very first read or
            // after the account is removed.
            return merge(
                flowOf(Unit),
                monitor(),
            ).map {
                get(target) ?: throw NoSuchAccountException(target)
            }
        }
    }
}
