/*
 * Stores app account entries as Android AccountManager accounts of the adapter's account type,
 * with one system account per entry, and converts between the two through a DataAdapter. An entry
 * is written as a Bundle through a Writer, with a schema version key added. It is read back
 * through a Reader over the account's user data, after the stored schema has been upgraded one
 * step at a time. The account list is loaded lazily and replaced whenever AccountManager reports a
 * change, and each replacement clears every per-entry cache. Public methods lock on the storage
 * instance, while reading and writing also lock on the shared reader and writer.
 */
package com.jallevo.account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.jallevo.pass.accounts.NoSuchAccountException
import java.io.IOException

/**
 * Several caches use AccountType as a HashMap key, so its equals and hashCode decide which system
 * account an entry resolves to.
 */
class SystemAccountStorage<AccountType>(
    context: Context,
    private val adapter: DataAdapter<AccountType>,
    val schemaProvider: SystemAccountSchema<*>,
    backgroundHandler: Handler? = null
) : ObservableAccountStorage<AccountType>(), MutableAccountStorage<AccountType> {

    private val accountManager: AccountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager

    private val accountType: String = adapter.systemAccountType

    /**
     * The sentinel is compared by identity, so an empty list loaded from the system is not taken
     * for an unloaded one. The first read fetches the accounts of this type.
     */
    private var systemAccounts: List<Account> = UNINITIALIZED_CACHE
        get() {
            synchronized(this) {
                if (field === UNINITIALIZED_CACHE) {
                    field = accountManager.getAccountsByType(accountType).toList()
                }
                return field
            }
        }
        set(value) {
            synchronized(this) {
                field = value
                // Entries, defaults, tokens and properties were all derived from the previous
                // list, so they are dropped together.
                accountToEntriesCache.clear()
                entryToAccountCache.clear()
                entriesToTokenCache.clear()
                defaultAccountsCache.clear()
                entriesPropertiesCache.clear()
            }
            // Listeners are notified after the lock is released.
            notifyInvalidated()
        }

    /**
     * This map and the next form an inverse pair: getAccountEntry fills both and
     * removeAccountLocked clears both.
     */
    private val accountToEntriesCache = HashMap<Account, AccountType>()
    private val entryToAccountCache = HashMap<AccountType, Account>()
    /**
     * Keyed by the user-data key from defaultKey, so the untagged default and each tag get
     * separate slots.
     */
    private val defaultAccountsCache = HashMap<String, AccountType>()
    private val entriesToTokenCache = HashMap<AccountType, String>()
    /**
     * Maps property names without the prefix to values. Java's computeIfAbsent stores no null
     * result, so a missing property is read from the system again on every call.
     */
    private val entriesPropertiesCache = HashMap<AccountType, MutableMap<String, String?>>()

    init {
        // With updateImmediately set to true, the listener also runs once at registration.
        // Callbacks run on backgroundHandler, or on the main thread when it is null.
        accountManager.addOnAccountsUpdatedListener({ accounts ->
            systemAccounts = accounts.filter { it.type == accountType }
        }, backgroundHandler, true)
    }

    /**
     * These are single shared instances holding per-call state (the target account and the
     * bundle), so their users lock on them.
     */
    private val reader = SystemAccountsReader(accountManager)
    private val writer = BundleWriter()

    @Synchronized
    override fun setDefaultAccount(entry: AccountType, tag: String?): Boolean {
        val key = defaultKey(tag)
        val account = getSystemAccount(entry) ?: return false
        systemAccounts
            .asSequence()
            .filter { it != account }
            .forEach {
                accountManager.setUserData(it, key, false.toString())
                // Read back the stored value; the result is not used here.
                accountManager.getUserData(it, key) == false.toString()
            }
        accountManager.setUserData(account, key, true.toString())
        return (accountManager.getUserData(account, key) == true.toString()).also {
            if (it) {
                val newValue = entry
                defaultAccountsCache[key] = newValue
            }
        }
    }

    @Synchronized
    override fun getDefaultAccount(tag: String?): AccountType? {
        val key = defaultKey(tag)
        return defaultAccountsCache[key] ?: systemAccounts.firstOrNull {
            when (accountManager.getUserData(it, key)) {
                "true" -> true
                "false" -> false
                else -> null
            } == true
        }?.let(::getAccountEntry)?.let { newValue ->
            defaultAccountsCache[key] = newValue
            newValue
        }
    }

    @Synchronized
    @Throws(NoSuchAccountException::class)
    override fun setProperty(entry: AccountType, propertyName: String, value: String?): Boolean {
        val account = getSystemAccountOrThrow(entry)
        val key = propertyName.asPropertyKey()
        accountManager.setUserData(account, key, value)
        return (accountManager.getUserData(account, key) == value).also {
            if (it) entriesPropertiesCache[entry]
                ?.computeIfPresent(propertyName) { _, _ -> value }
        }
    }

    @Synchronized
    @Throws(NoSuchAccountException::class)
    override fun getProperty(entry: AccountType, propertyName: String): String? {
        val account = getSystemAccountOrThrow(entry)
        return entriesPropertiesCache.computeIfAbsent(entry) { HashMap() }
            .computeIfAbsent(propertyName) {
                val key = propertyName.asPropertyKey()
                accountManager.getUserData(account, key)
            }
    }

    override val accountCount: Int
        /**
         * Counts every system account of the type, including ones that allAccounts would drop
         * after a failed upgrade or decode.
         */
        @Synchronized get() {
        return systemAccounts.size
    }

    override val allAccounts: List<AccountType>
        @Synchronized get() {
        // Accounts that getAccountEntry cannot turn into entries are removed from the system and
        // left out.
        return systemAccounts.mapNotNull(::getAccountEntry)
    }

    override fun contains(entry: AccountType): Boolean {
        return getSystemAccount(entry) != null
    }

    @Synchronized
    override fun getAccessToken(entry: AccountType): String? {
        // The marker is compared by identity, so a real token with the same text is still returned.
        entriesToTokenCache[entry]?.let {
            if (it === NO_ACCESS_TOKEN) null else it
        }.let {
            if (it != null) {
                return it
            }
        }
        return getSystemAccount(entry)?.let {
            val password = accountManager.getPassword(it)
            entriesToTokenCache[entry] = password ?: NO_ACCESS_TOKEN
            password
        }
    }

    @Synchronized
    override fun setAccessToken(entry: AccountType, token: String?): Boolean {
        val account = getSystemAccount(entry) ?: return false
        accountManager.setPassword(account, token)
        if (token != null) {
            entriesToTokenCache[entry] = token
            accountManager.notifyAccountAuthenticated(account)
        } else {
            entriesToTokenCache[entry] = "(no token)"
        }
        return true
    }

    @Synchronized
    override fun removeAccount(entry: AccountType): Boolean {
        return getSystemAccount(entry)?.let { account ->
            removeAccountLocked(account)
        } ?: false
    }

    @Synchronized
    @Throws(AuthenticatorException::class, OperationCanceledException::class, IOException::class)
    override fun renameAccount(entry: AccountType, newName: String): Boolean {
        return getSystemAccount(entry)?.let { account ->
            account.name == newName
                    || accountManager.renameAccount(account, newName, null, null).result.name == newName
        } ?: false
    }

    /**
     * Builds the bundle outside the lock. If adding fails, for example because the name already
     * exists, the account that matches the entry gets the token and every bundle value
     * overwritten, including the schema version.
     */
    override fun addAccount(entry: AccountType, token: String?): Boolean {
        val account = Account(adapter.getAccountName(entry), accountType)
        val userData = serializeEntry(entry)
        return synchronized(this) {
            accountManager.addAccountExplicitly(account, token, userData)
            .also {
                // Reloads the list in either case, which clears the caches before the lookup that
                // follows.
                systemAccounts = accountManager.getAccountsByType(accountType).toList()
            }.let {
                if(it) contains(entry) else getSystemAccount(entry)?.let { existingAccount ->
                    accountManager.setPassword(existingAccount, token)
                    userData.keySet().forEach { key ->
                        val value = userData.getString(key)
                        accountManager.setUserData(existingAccount, key, value)
                        // Read back the stored value; the result is not used here.
                        accountManager.getUserData(existingAccount, key) == value
                    }
                    true
                } ?: false
            }
        }
    }

    @Synchronized
    private fun getSystemAccount(entry: AccountType): Account? {
        return entryToAccountCache[entry] ?: systemAccounts.firstOrNull {
            getAccountEntry(it) == entry
        }
    }

    @Throws(NoSuchAccountException::class)
    private fun getSystemAccountOrThrow(entry: AccountType): Account {
        // The adapter's method returns Nothing, so this either returns an account or throws.
        return getSystemAccount(entry) ?: adapter.throwNoSuchAccountException(entry)
    }

    /**
     * Passes the account name as the adapter's first argument. A SystemAccountDataException, such
     * as a missing required key, yields null.
     */
    private fun deserializeEntry(account: Account): AccountType? {
        return synchronized(reader) {
            try {
                reader.target = account
                val uuid = account.name
                adapter.deserialize(uuid, reader)
            } catch (e: SystemAccountDataException) {
                null
            } finally {
                // Clearing the target keeps the shared reader from later reading this account.
                reader.target = null
            }
        }
    }

    /**
     * Every caller of this method holds the storage lock. An account that cannot be upgraded or
     * decoded is removed from the system, and null is returned.
     */
    private fun getAccountEntry(account: Account): AccountType? {
        val cachedEntry = accountToEntriesCache[account]
        if(cachedEntry != null) {
            return cachedEntry
        }
        return upgradeSchemaOrRemove(account).let { upgraded ->
            if(!upgraded) {
                removeAccountLocked(account)
                return@let null
            }
            deserializeEntry(account)?.also { entry ->
                accountToEntriesCache[account] = entry
                entryToAccountCache[entry] = account
            } ?: run {
                removeAccountLocked(account)
                null
            }
        }
    }

    /**
     * Returns false when the stored version is missing, not a number, unknown to schemaProvider,
     * or when any step throws. Example: stored 2 with current 4 runs the upgrade of version 3,
     * stores "3", then runs version 4 and stores "4". A failure midway leaves the last completed
     * code.
     */
    private fun upgradeSchemaOrRemove(account: Account): Boolean {
        return accountManager.getUserData(account, KEY_SCHEMA_VERSION)
            ?.toIntOrNull()
            ?.let { versionCode ->
                schemaProvider(versionCode)?.let { version ->
                    val currentVersion = schemaProvider.currentVersion
                    // A version equal to or above the current one is accepted without changes.
                    if(version >= currentVersion) {
                        return@let true
                    }
                    try {
                        val targetVersionCode = currentVersion.code
                        var newVersionCode = version.code
                        while (newVersionCode < targetVersionCode) {
                            val nextVersionCode = newVersionCode + 1
                            checkNotNull(schemaProvider(nextVersionCode)) {
                                "Missing schema version declaration for versionCode=$nextVersionCode"
                            }.upgrade(accountManager, account)
                            val actualVersionCode = nextVersionCode.toString()
                            accountManager.setUserData(account, KEY_SCHEMA_VERSION, actualVersionCode)
                            // Read back the stored value; the result is not used here.
                            accountManager.getUserData(account, KEY_SCHEMA_VERSION) == actualVersionCode
                            newVersionCode = nextVersionCode
                        }
                        true
                    } catch (e: Exception) {
                        false
                    }
                }
            } ?: false

    }

    /**
     * The caches are cleared only when the system confirms removal. values.remove drops a single
     * default slot holding the entry.
     */
    private fun removeAccountLocked(account: Account): Boolean {
        return accountManager.removeAccountExplicitly(account).also {
            if(it) {
                accountToEntriesCache.remove(account)?.also { entry ->
                    entryToAccountCache.remove(entry)
                    defaultAccountsCache.values.remove(entry)
                    entriesToTokenCache.remove(entry)
                }
            }
        }
    }

    /**
     * Clears the shared bundle before the adapter writes through the checked setValue. The schema
     * key is reserved, so it goes through setValueUnsafe. The copy keeps the next call from
     * changing the returned bundle.
     */
    private fun serializeEntry(entry: AccountType): Bundle {
        return synchronized(writer) {
            writer.data.clear()
            adapter.serialize(writer, entry)
            writer.setValueUnsafe(KEY_SCHEMA_VERSION, schemaProvider.currentVersion.toString())
            writer.data.clone() as Bundle
        }
    }

    /**
     * The entry's name from getAccountName becomes the system account name and is later handed
     * back to deserialize.
     */
    interface DataAdapter<AccountType> {

        val systemAccountType: String

        fun getAccountName(entry: AccountType): String

        fun serialize(writer: Writer, entry: AccountType)

        fun deserialize(accountName: String, reader: Reader): AccountType

        @Throws(NoSuchAccountException::class)
        fun throwNoSuchAccountException(account: AccountType): Nothing
    }

    /**
     * deserializeEntry catches these, which leads getAccountEntry to remove the account.
     */
    open class SystemAccountDataException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)

    class NoSuchValueException(val key: String) : SystemAccountDataException(
        message = "Missing value for key '$key'."
    )

    interface Writer {
        fun setValue(key: String, value: String?)

        companion object {
            // Maps non-null values only; null passes through, which BundleWriter treats as
            // removal.
            fun <T> Writer.setValue(key: String, value: T?, mapFunction: (T) -> String) {
                setValue(key, value?.let { mapFunction(it) })
            }
        }
    }

    interface Reader {
        fun getValue(key: String): String?

        companion object {
            fun <T> Reader.getValue(key: String, mapFunction: (String) -> T): T? {
                return getValue(key)?.let(mapFunction)
            }

            // Throws NoSuchValueException when the key is absent, which makes the account
            // unreadable.
            fun <T> Reader.requireValue(key: String, mapFunction: (String) -> T): T {
                return getValue(key)?.let(mapFunction) ?: throw NoSuchValueException(key)
            }
        }
    }

    class SystemAccountsReader(
        private val accountManager: AccountManager,
        var target: Account? = null
    ) : Reader {

        override fun getValue(key: String): String? {
            // checkNotNull throws IllegalStateException when no target is set. Reserved keys are
            // rejected before lookup.
            return accountManager.getUserData(checkNotNull(target), key.requireKeyValid())
        }
    }

    class BundleWriter(val data: Bundle = Bundle()) : Writer {
        override fun setValue(key: String, value: String?) {
            setValueUnsafe(key.requireKeyValid(), value)
        }

        fun setValueUnsafe(key: String, value: String?) {
            // A null value removes the key, so unset values leave no entry in the bundle.
            if (value == null) {
                data.remove(key)
            } else {
                data.putString(key, value)
            }
        }
    }

    companion object {
        const val KEY_SCHEMA_VERSION: String = "PCloudAccount.SCHEMA_VERSION"
        const val KEY_DEFAULT: String = "PCloudAccount.DEFAULT"

        private const val DefaultKeyWithTagPrefix = "PCloudAccount.DEFAULT."

        private const val AccountPropertyPrefix = "prop_"

        /**
         * A fresh instance that serves only as an identity sentinel.
         */
        private val UNINITIALIZED_CACHE: List<Account> = ArrayList<Account>()

        // Cached in place of a missing token.
        private const val NO_ACCESS_TOKEN = "(no token)"

        private val ReservedKeys = arrayOf<CharSequence>(
            KEY_SCHEMA_VERSION,
            KEY_DEFAULT,
        ).toSet()

        fun CharSequence.asPropertyKey() = "$AccountPropertyPrefix${this}"

        /**
         * null maps to KEY_DEFAULT, a blank tag such as " " throws, and any other tag is appended
         * to the prefix.
         */
        private fun defaultKey(tag: String? = null) = when {
            tag == null -> KEY_DEFAULT
            tag.isBlank() -> throw IllegalArgumentException("Invalid tag '$tag'")
            else -> "$DefaultKeyWithTagPrefix$tag"
        }

        /**
         * Covers the exact reserved names plus both prefixes, so adapters cannot overwrite
         * properties, defaults or the schema version.
         */
        private fun isReservedKey(key: CharSequence): Boolean {
            return key in ReservedKeys
                    || key.startsWith(AccountPropertyPrefix)
                    || key.startsWith(DefaultKeyWithTagPrefix)
        }

        private fun String.requireKeyValid(): String {
            require(!isReservedKey(this)) { "Invalid or reserved key '$this'." }
            return this
        }
    }
}

/**
 * Returns null when the key is absent and otherwise applies mapFunction to the stored text.
 */
public fun <T> AccountManager.getValue(account: Account, key: String, mapFunction: (String) -> T): T? {
    return getUserData(account, key)?.let(mapFunction)
}

/**
 * A null value clears the key. Returns whether the stored text reads back equal, which for null
 * means the key is gone.
 */
public fun <T> AccountManager.setValue(account: Account, key: String, value: T?, mapFunction: (T) -> String = { value -> value.toString() }): Boolean {
    val newValue = value?.let(mapFunction)
    setUserData(account, key, newValue)
    return getUserData(account, key) == newValue
}
