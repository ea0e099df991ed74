/*
 * Stores account records, encryption keys, access tokens, pCloud login data, pass-account plan
 * data and restricted-access data in a SQLDelight database, and serves them back keyed by an
 * account entry's id and location id. Each write runs inside a database transaction and then reads
 * the commonQueries changed() flag in that same transaction, so the Boolean it returns says
 * whether the statement changed any rows. Bulk reads walk a query cursor by hand into
 * insertion-ordered collections. The monitor methods turn count queries into Flow<Unit> signals
 * that carry no data, so callers re-read through the getters.
 */
package com.jallevo.pass.accounts

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.db.QueryResult
import com.jallevo.account.ExternalAuthKeyData
import com.jallevo.pass.database.accounts.AccountsDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okio.ByteString
import okio.ByteString.Companion.toByteString
import kotlin.time.Instant

internal class DatabaseAccountDataStore(private val database: AccountsDatabase) : AccountDataStore {
    /**
     * Runs the caller's action inside one database transaction and hands it this same store, so
     * several reads and writes can be grouped. The setters called from inside the action open
     * their own transactionWithResult, which SQLDelight nests inside this outer one, and the
     * action's return value becomes the result.
     */
    override fun <R> execute(action: (AccountDataStore) -> R): R {
        return database.transactionWithResult {
            action(this@DatabaseAccountDataStore)
        }
    }

    override fun add(target: PasswordsAccountEntry): Boolean {
        // Inside the lambda the receiver is AccountsQueries, so addAccount, removeAccount and
        // clear below resolve to the generated queries, not to this store's methods.
        return accountDataChanged {
            addAccount(
                target.id,
                target.locationId,
                target.email,
            )
        }
    }

    override fun remove(target: PasswordsAccountEntry): Boolean {
        return accountDataChanged {
            removeAccount(
                target.id,
                target.locationId,
            )
        }
    }

    override fun contains(target: PasswordsAccountEntry): Boolean {
        // The query returns a row count, so any match of one or more rows reads as present.
        return database.accountsQueries.contains(target.id, target.locationId)
            .executeAsOne() > 0
    }

    override fun get(target: PasswordsAccountEntry): AccountData? {
        // Returns null when no row matches id and location id; the mapper drops the first three
        // columns and builds AccountData from the rest.
        return database.accountsQueries
            .getAccountData(target.id, target.locationId, AccountDataMapper)
            .executeAsOneOrNull()
    }

    override fun clear(): Boolean {
        return accountDataChanged {
            // Calls AccountsQueries.clear through the lambda's receiver; this is not a recursive
            // call to the store's clear().
            clear()
        }
    }

    override fun getAccounts(): Set<PasswordsAccountEntry> {
        val accounts = database.accountsQueries
            .getAccounts(AccountEntryMapper)
        // The cursor is read by hand so the rows go into a LinkedHashSet: query order is kept and
        // entries equal to one already added are dropped.
        return accounts.execute { cursor ->
            val result = LinkedHashSet<PasswordsAccountEntry>()
            while (cursor.next().value) {
                result.add(accounts.mapper(cursor))
            }
            QueryResult.Value(result)
        }.value
    }

    override fun monitorAccountData(): Flow<Unit> {
        // asFlow emits once when collected and again whenever the queried table is reported
        // changed; map { } throws the query away, so collectors get only a change signal and must
        // re-read.
        return database.accountsQueries.entryCount().asFlow().map { }
    }

    override fun getAllRestrictedAccessData(): Map<PasswordsAccountEntry, RestrictedAccessData> {
        // Each row becomes an entry-to-data pair; currentActiveOS is stored as Long and narrowed
        // with toInt, keeping only the low 32 bits of larger values.
        val allRestrictedAccessData = database.restrictedAccessDataQueries
            .getAllRestrictedAccessData { id, locationId, email, tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS ->
                AccountEntryMapper(id, locationId, email) to RestrictedAccessData.invoke(
                    tempToken = tempToken,
                    canSwitchDevice = canSwitchDevice,
                    currentActiveDevice = currentActiveDevice,
                    currentActiveOS = currentActiveOS?.toInt()
                )
            }
        return allRestrictedAccessData.execute { cursor ->
            val result = LinkedHashMap<PasswordsAccountEntry, RestrictedAccessData>()
            while (cursor.next().value) {
                val (entry, data) = allRestrictedAccessData.mapper(cursor)
                // When two rows map to equal entries, the later row's data replaces the earlier
                // one, and the key keeps its first position in the LinkedHashMap.
                result[entry] = data
            }
            QueryResult.Value(result)
        }.value
    }

    override fun getAllAccountData(): Map<PasswordsAccountEntry, AccountData> {
        // The same row yields both the key entry and the full AccountData, so the map holds one
        // AccountData per account entry built in a single pass.
        val allAccountData = database.accountsQueries
            .getAllAccountData { id, locationId, email, entriesEncrypted, passwordsAccessToken, privateKey, publicKey, checkSum, deviceId, tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS ->
                AccountEntryMapper(id, locationId, email) to AccountDataMapper(
                    id, locationId, email,
                    entriesEncrypted, passwordsAccessToken,
                    privateKey, publicKey, checkSum, deviceId,
                    tempToken, canSwitchDevice, currentActiveDevice,
                    currentActiveOS
                )
            }
        return allAccountData.execute { cursor ->
            val result = LinkedHashMap<PasswordsAccountEntry, AccountData>()
            while (cursor.next().value) {
                val (entry, data) = allAccountData.mapper(cursor)
                result[entry] = data
            }
            QueryResult.Value(result)
        }.value
    }

    override fun getDatabaseKey(target: PasswordsAccountEntry): ByteString? {
        // Null either when there is no row or when the stored key column is null; otherwise the
        // bytes are wrapped as a ByteString.
        return database.accountsQueries
            .getDatabaseKey(target.id, target.locationId)
            .executeAsOneOrNull()
            ?.entriesDatabaseKey?.toByteString()
    }

    override fun setDatabaseKey(
        target: PasswordsAccountEntry,
        key: ByteString?
    ): Boolean {
        return accountDataChanged {
            // A null key writes a null column, which the getter then reports as null.
            database.accountsQueries.setEntriesDatabaseKey(
                databaseKey = key?.toByteArray(),
                accountId = target.id,
                locationId = target.locationId
            )
        }
    }

    override fun getPCloudAccountData(target: PasswordsAccountEntry): PCloudAccountData? {
        return database.pCloudAccountQueries.getPCloudAccountData(
            target.id,
            target.locationId
        ) { userId, locationId, token ->
            PCloudAccountData(
                userId = userId,
                locationId = locationId,
                token = token
            )
        }.executeAsOneOrNull()
    }

    override fun setPCloudAccountData(target: PasswordsAccountEntry, data: PCloudAccountData?): Boolean {
        // A null data value deletes the stored row instead of writing one; either way the result
        // is the changed() flag read after that statement.
        return database.pCloudAccountQueries.changed {
            if(data != null) {
                setPCloudAccountData(
                    target.id,
                    target.locationId,
                    data.userId,
                    data.locationId,
                    data.token
                )
            } else {
                removePCloudAccountData(target.id, target.locationId)
            }
        }
    }

    override fun monitorPCloudAccountData(): Flow<Unit> {
        // Change signal only; collectors must call getPCloudAccountData to see the new value.
        return database.pCloudAccountQueries.count().asFlow().map {  }
    }

    override fun getPasswordsAccessToken(target: PasswordsAccountEntry): String? {
        return database.accountsQueries.getPasswordsAccessToken(
            target.id,
            target.locationId
        ).executeAsOneOrNull()
    }

    override fun setPasswordsAccessToken(
        target: PasswordsAccountEntry,
        token: String?
    ): Boolean {
        return accountDataChanged {
            // Passing null stores a null token, so getPasswordsAccessToken then returns null for
            // this account.
            database.accountsQueries.setPasswordsAccessToken(
                token,
                target.id,
                target.locationId
            )
        }
    }

    override fun getKeys(target: PasswordsAccountEntry): AccountData.MasterKeys? {
        // Both key columns are read as required byte arrays here; null is returned only when no
        // row matches.
        return database.accountsQueries
            .getKeys(target.id, target.locationId) { privateKey, publicKey ->
                AccountData.MasterKeys(
                    privateKey = privateKey.toByteString(),
                    publicKey = publicKey.toByteString()
                )
            }
            .executeAsOneOrNull()
    }

    override fun setKeys(
        target: PasswordsAccountEntry,
        keys: AccountData.MasterKeys?
    ): Boolean {
        return accountDataChanged {
            // The private and public keys and the signature column are all set together. With keys
            // present the signature becomes an empty byte array, and with null keys all three
            // columns become null.
            database.accountsQueries.setKeys(
                privateKey = keys?.privateKey?.toByteArray(),
                publicKey = keys?.publicKey?.toByteArray(),
                privateKeySignature = keys?.let { ByteArray(0) },
                accountId = target.id,
                locationId = target.locationId
            )
        }
    }

    override fun getDefaultAccount(): PasswordsAccountEntry? {
        // Null when the query finds no default account row.
        return database.accountsQueries
            .getDefaultAccount(AccountEntryMapper)
            .executeAsOneOrNull()
    }

    override fun setDefaultAccount(target: PasswordsAccountEntry): Boolean {
        return accountDataChanged {
            // Called through the AccountsQueries receiver, with the id and location id taken from
            // the target.
            setDefaultAccount(target.id, target.locationId)
        }
    }

    override fun setEmail(target: PasswordsAccountEntry, email: String): Boolean {
        return accountDataChanged {
            // Only the stored email changes; the id and location id used as the row key stay the
            // same.
            database.accountsQueries.setEmail(
                email,
                target.id,
                target.locationId
            )
        }
    }

    override fun monitorPassAccountData(): Flow<Unit> {
        // Emits a bare signal when the pass-account count query is reported changed.
        return database.passAccountQueries.count().asFlow().map {  }
    }

    override fun setPCloudPassAccountData(
        accountEntry: PasswordsAccountEntry,
        pCloudPassAccountData: PCloudPassAccountData
    ): Boolean {
        // The main row and the family row are written in one transaction. changed() is read after
        // the main statement and again after the family statement, and either change counts.
        var mainChanged = false
        // The lambda runs before the || is evaluated, so mainChanged is already set when it is
        // read. If the family statement changed rows, changed() is true and mainChanged is not
        // needed. If only the main row changed, mainChanged makes the result true.
        return database.passAccountQueries.changed {
            setPCloudPassAccountData(
                accountId = accountEntry.id,
                locationId = accountEntry.locationId,
                name = pCloudPassAccountData.email,
                isVerified = pCloudPassAccountData.isVerified,
                hasSetupKeys = pCloudPassAccountData.hasSetupKeys,
                planId = pCloudPassAccountData.planId.toLong(),
                premiumExpires = pCloudPassAccountData.premiumExpires?.epochSeconds,
                isPremiumLifetime = pCloudPassAccountData.isPremiumLifetime,
                isTrailActive = pCloudPassAccountData.isTrialActive,
                isTrailAvailable = pCloudPassAccountData.isFreeTrialAvailable,
                language = pCloudPassAccountData.language,
                isTwoFactorEnabled = pCloudPassAccountData.isTwoFactorEnabled
            )
            mainChanged = database.commonQueries.changed().executeAsOne()
            // Delete or set the family info data
            val familyInfo = pCloudPassAccountData.familyInfo
            if (familyInfo != null) {
                val wasSet = setPassAccountFamilyInfo(
                    accountId = accountEntry.id,
                    locationId = accountEntry.locationId,
                    isOwner = familyInfo.isOwner,
                    ownerEmail = familyInfo.ownerEmail
                )
                // When the set call returns null, the family row is deleted, leaving the account
                // with no family info.
                if(wasSet == null) {
                    removePassAccountFamilyInfo(
                        accountId = accountEntry.id,
                        locationId = accountEntry.locationId
                    )
                }
            } else {
                removePassAccountFamilyInfo(
                    accountId = accountEntry.id,
                    locationId = accountEntry.locationId
                )
            }
        } || mainChanged
    }

    override fun getPCloudPassAccountData(accountEntry: PasswordsAccountEntry): PCloudPassAccountData? {
        return database.passAccountQueries.getPCloudPassAccountData(
            accountId = accountEntry.id,
            locationId = accountEntry.locationId,
        ) { id, name, verified, planId, hasSetupKeys, premiumExpires, isPremiumLifetime, isTrialActive, isFreeTrialAvailable, language, isTwoFactorEnabled, familyOwner, ownerEmail ->
            // Some of the family data might be missing, so the family info object is only
            // created when the owner field is not null.
            val familyInfo = if(familyOwner != null) {
                // The rule is that ownerEmail is present whenever familyOwner is; a row with an
                // owner flag but a null email throws NullPointerException here.
                FamilyPlanInfo(
                    isOwner = familyOwner,
                    ownerEmail = ownerEmail!!
                )
            } else {
                null
            }
            // planId is stored as Long and narrowed with toInt, matching the toLong used when it
            // is written.
            PCloudPassAccountData.invoke(
                userId = id,
                email = name,
                isVerified = verified,
                hasSetupKeys = hasSetupKeys,
                premiumExpires = premiumExpires?.let { Instant.fromEpochSeconds(it, 0L) },
                isPremiumLifetime = isPremiumLifetime,
                isTrialActive = isTrialActive,
                isFreeTrialAvailable = isFreeTrialAvailable,
                planId = planId.toInt(),
                language = language,
                familyInfo = familyInfo,
                isTwoFactorEnabled = isTwoFactorEnabled
            )
        }.executeAsOneOrNull()
    }

    override fun hasPCloudPassAccountData(accountEntry: PasswordsAccountEntry): Boolean {
        // The query yields a Boolean directly, so executeAsOne is never null here.
        return database.passAccountQueries.hasPCloudPassAccountData(
            accountEntry.id,
            accountEntry.locationId
        ).executeAsOne()
    }

    override fun removePCloudPassAccountData(accountEntry: PasswordsAccountEntry): Boolean {
        return database.passAccountQueries.changed {
            // Resolves to the two-argument queries method through the receiver, not to this
            // one-argument store method.
            removePCloudPassAccountData(
                accountEntry.id, accountEntry.locationId
            )
        }
    }

    override fun monitorRestrictedAccessData(): Flow<Unit> {
        // Change signal only; getRestrictedAccessData or getAllRestrictedAccessData must be called
        // for the values.
        return database.restrictedAccessDataQueries.restrictedDataCount().asFlow().map { }
    }

    override fun getRestrictedAccessData(accountEntry: PasswordsAccountEntry): RestrictedAccessData? {
        return database.restrictedAccessDataQueries
            .getRestrictedAccessData(
                accountEntry.id,
                accountEntry.locationId
            ) { tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS ->
                RestrictedAccessData.invoke(
                    tempToken = tempToken,
                    canSwitchDevice = canSwitchDevice,
                    currentActiveDevice = currentActiveDevice,
                    currentActiveOS = currentActiveOS?.toInt()
                )
            }
            .executeAsOneOrNull()
    }

    override fun setRestrictedAccessData(
        accountEntry: PasswordsAccountEntry,
        restrictedAccessData: RestrictedAccessData?
    ): Boolean {
        return database.restrictedAccessDataQueries.changed {
            // Null restricted data deletes the row; otherwise the values are written, with the OS
            // value widened back to Long for storage.
            if(restrictedAccessData != null) {
                setRestrictedAccessData(
                    accountId = accountEntry.id,
                    locationId = accountEntry.locationId,
                    tempToken = restrictedAccessData.tempToken,
                    canSwitchDevice = restrictedAccessData.canSwitchDevice,
                    currentActiveDevice = restrictedAccessData.currentActiveDevice,
                    currentActiveOS = restrictedAccessData.currentActiveOS?.toLong()
                )
            } else {
                removeRestrictedAccessData(
                    accountEntry.id,
                    accountEntry.locationId
                )
            }
        }
    }

    override fun hasRestrictedAccessData(accountEntry: PasswordsAccountEntry): Boolean {
        // Uses named arguments, so the id and location id cannot be swapped by position.
        return database.restrictedAccessDataQueries.hasRestrictedAccessData(
            accountId = accountEntry.id,
            locationId = accountEntry.locationId
        ).executeAsOne()
    }

    /**
     * Running the write and the changed() read in one transaction means the flag is read right
     * after the write, on the same connection and before any other statement in this store. The
     * crossinline lambda can be called inside the transaction block.
     */
    private inline fun accountDataChanged(crossinline query: AccountsQueries.() -> Unit): Boolean {
        val accountQueries = database.accountsQueries
        return database.transactionWithResult {
            accountQueries.query()
            database.commonQueries.changed().executeAsOne()
        }
    }

    /**
     * Same write-then-check pattern as accountDataChanged, with the external auth data queries as
     * the receiver.
     */
    private inline fun authDataChanged(crossinline query: ExternalAuthDataQueries.() -> Unit): Boolean {
        val externalAuthDataQueries = database.externalAuthDataQueries
        return database.transactionWithResult {
            externalAuthDataQueries.query()
            database.commonQueries.changed().executeAsOne()
        }
    }

    /**
     * Generic form of the write-then-check helper: whatever queries object it is called on becomes
     * the lambda's receiver. This is how the pCloud, pass-account and restricted-access writes get
     * their changed flag.
     */
    private inline fun <T> T.changed(crossinline query: T.() -> Unit): Boolean {
        return database.transactionWithResult {
            query()
            database.commonQueries.changed().executeAsOne()
        }
    }

    companion object {
        /**
         * Shared by getAccounts, getDefaultAccount and the bulk maps, so every path builds the
         * same entry: id, location id and email as the name.
         */
        private val AccountEntryMapper: (Long, Long, String) -> PasswordsAccountEntry = { id, locationId, email ->
            PasswordsAccountEntry(
                id = id,
                location = locationId,
                name = email
            )
        }

        /**
         * Master keys are built only when privateKey is present, and publicKey is then required: a
         * row with a private key but a null public key throws. Restricted-access data is built
         * only when tempToken is present. A row with a null tempToken gives null restricted data
         * even if the other restricted columns hold values.
         */
        private val AccountDataMapper: (
            Long, Long, String,
            Boolean?, String?,
            ByteArray?, ByteArray?,
            ByteArray?, ByteArray?,
            String?, Boolean?,
            String?, Long?
        ) -> AccountData = { _, _, _,
                             entriesEncrypted, passwordsAccessToken,
                             privateKey, publicKey,
                             checkSum, deviceId,
                             tempToken, canSwitchDevice,
                             currentActiveDevice, currentActiveOS ->
            val masterKeys = if (privateKey != null) {
                AccountData.MasterKeys(
                    privateKey = privateKey.toByteString(),
                    publicKey = publicKey!!.toByteString()
                )
            } else null

            val deviceIdBytes = deviceId?.toByteString()
            val restrictedAccessData = if (tempToken != null) {
                RestrictedAccessData.invoke(
                    tempToken = tempToken,
                    canSwitchDevice = canSwitchDevice,
                    currentActiveDevice = currentActiveDevice,
                    currentActiveOS = currentActiveOS?.toInt()
                )
            } else null

            AccountData(
                passwordsAccessToken,
                masterKeys,
                deviceIdBytes,
                restrictedAccessData
            )
        }

        private val ExternalAuthDataMapper: (String, ByteArray, ByteArray, ByteArray) -> ExternalAuthKeyData =
            { applicationId, deviceId, privateKey, publicKey ->
                ExternalAuthKeyData(
                    type = applicationId,
                    privateKey = deviceId.toByteString(),
                    privateKeySignature = privateKey.toByteString(),
                    unlockKey = publicKey.toByteString(),
                )
            }

        /**
         * Exposes the private mapper under a public name; the getter returns the same lambda
         * instance on every read.
         */
        val externalAuthDataMapper: (
            applicationId: String,
            deviceId: ByteArray,
            privateKey: ByteArray,
            publicKey: ByteArray
        ) -> ExternalAuthKeyData get() = ExternalAuthDataMapper
    }
}
