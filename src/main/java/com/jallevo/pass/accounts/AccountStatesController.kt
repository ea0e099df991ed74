/*
 * Tracks a lifecycle state for each password account by mirroring system accounts into a local
 * data store and recomputing states whenever stored account data or held unlock keys change. Two
 * coroutines start at construction: one copies system accounts into the AccountDataStore, and the
 * other waits for that first copy before it rebuilds states. Each state transition goes to the
 * registered listeners, and an account that disappears is reported as Removed. Callers can suspend
 * until the first state computation finishes, and keys are handed out only while they are held in
 * unlockedAccounts.
 */
package com.jallevo.pass.accounts

import com.jallevo.account.AccountStorage.Companion.monitor
import com.jallevo.account.MutableAccountStorage
import com.jallevo.pass.accounts.AccountDataStore.Companion.monitor
import com.jallevo.utils.Disposable
import com.jallevo.utils.Disposables
import com.jallevo.utils.LogTopic.Companion.verbose
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountStatesController(
    private val accountsStorage: MutableAccountStorage<PasswordsAccountEntry>,
    private val accountDataStore: AccountDataStore,
    private val accountOpsScope: CoroutineScope,
) {

    private val statusChangedListeners = CopyOnWriteArrayList<OnAccountUpdateListener>()
    /**
     * Holds the last resolved state per account; entries absent from the latest data snapshot are
     * dropped and reported as Removed.
     */
    private val accountStates = ConcurrentHashMap<PasswordsAccountEntry, AccountState>()
    /**
     * Keys for unlocked accounts; updateAccountStates drops keys whose account no longer resolves
     * to Unlocked.
     */
    private val unlockedAccounts = ConcurrentHashMap<PasswordsAccountEntry, AccountKeys>()
    /**
     * With one buffer slot and DROP_OLDEST, tryEmit never fails, and a burst of key changes
     * collapses into one pending recompute.
     */
    private val unlockedAccountsChanges = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // Stays active until the first account states sync completes.
    private val accountStatesInitializationJob: Job = accountOpsScope.launch {
        // Suspends until cancelled, so join() on this job acts as a one-shot readiness latch that
        // a sync releases by calling cancel.
        awaitCancellation()
    }

    // Stays active until the first system accounts sync completes.
    private val systemAccountsInitializationJob: Job = accountOpsScope.launch {
        awaitCancellation()
    }

    init {
        accountOpsScope.launch(Dispatchers.IO) {
            syncSystemAccounts()
        }

        accountOpsScope.launch(Dispatchers.IO) {
            // States are computed only after the data store reflects the system accounts, so the
            // first snapshot does not hold stale or missing accounts.
            systemAccountsInitializationJob.join()
            syncAccountStates()
        }

        // Built-in listener that logs every transition.
        statusChangedListeners.add { accountEntry, lastState, newState ->
            logTopic.verbose {
                "Account state changed: [${accountEntry.email}]: $lastState -> $newState."
            }
        }
    }

    private fun notifyAccountStateChanged(
        accountEntry: PasswordsAccountEntry,
        lastState: AccountState,
        newState: AccountState
    ) {
        statusChangedListeners.forEach { it.invoke(accountEntry, lastState, newState) }
    }

    /**
     * Order sets precedence: restricted access beats a missing token, which beats held keys; an
     * account with restrictedAccessData and keys resolves to Limited, not Unlocked.
     */
    private fun resolveAccountState(accountData: AccountData, unlockData: AccountKeys?): AccountState {
        return if (accountData.restrictedAccessData != null) {
            AccountState.Limited
        } else if (accountData.passwordsToken == null) {
            AccountState.InvalidToken
        } else if (unlockData != null) {
            AccountState.Unlocked
        } else {
            AccountState.Locked
        }
    }

    private suspend fun syncAccountStates() {
        // flowOf(Unit) forces one computation at start; collectLatest cancels a running recompute
        // when a newer trigger arrives.
        merge(
            flowOf(Unit),
            unlockedAccountsChanges,
            accountDataStore.monitor()
        ).collectLatest {
            val accountData = withContext(Dispatchers.IO) {
                accountDataStore.getAllAccountData()
            }
            // Passes a copy of the keys, so every account is resolved against one view while the
            // loop may drop entries from the live map.
            updateAccountStates(accountData, this.unlockedAccounts.toMap())
            // Runs on every pass, but only the first cancel has any effect.
            accountStatesInitializationJob.cancel()
        }
    }

    private suspend fun syncSystemAccounts() {
        merge(
            flowOf(Unit),
            accountsStorage.monitor()
        ).collectLatest {
            val systemAccounts = accountsStorage.allAccounts.toSet()
            val defaultAccount = accountsStorage.getDefaultAccount()
            // Mirror the system accounts into the local account data store.
            accountDataStore.execute { val store = this
                val storedAccounts = store.getAccounts()
                for (accountEntry in storedAccounts) {
                    if (!systemAccounts.contains(accountEntry)) {
                        store.remove(accountEntry)
                        // Removing held keys emits on unlockedAccountsChanges, which triggers
                        // another state sync.
                        removeUnlockData(accountEntry)
                    }
                }
                for (accountEntry in systemAccounts) {
                    if (!storedAccounts.contains(accountEntry)) {
                        store.add(accountEntry)
                    }
                }
                // A null default leaves the store's current default unchanged.
                defaultAccount?.let { store.setDefaultAccount(it) }
            }
            systemAccountsInitializationJob.cancel()
        }
    }

    private fun updateAccountStates(
        accountData: Map<PasswordsAccountEntry, AccountData>,
        unlockData: Map<PasswordsAccountEntry, AccountKeys>
    ) {
        if (accountStates.isNotEmpty()) {
            val removedEntries = mutableListOf<Map.Entry<PasswordsAccountEntry, AccountState>>()
            // Removed entries are gathered first and listeners are notified only after the map no
            // longer holds them.
            accountStates.entries.removeAll { entry ->
                val isLive = accountData.keys.contains(entry.key)
                if (!isLive) {
                    removedEntries += entry
                }
                !isLive
            }

            if (removedEntries.isNotEmpty()) {
                removedEntries.forEach { (accountEntry, lastState) ->
                    notifyAccountStateChanged(accountEntry, lastState, AccountState.Removed)
                }
            }
        }

        accountData.forEach { (accountEntry, data) ->
            var lastState: AccountState? = null
            // The lambda always returns a state, so compute never yields null here; lastState is
            // null for an account seen for the first time.
            val currentState = accountStates.compute(accountEntry) { _, previousState ->
                lastState = previousState

                resolveAccountState(data, unlockData[accountEntry])
            }!!

            // An account with keys whose token becomes null resolves to InvalidToken, so its keys
            // are discarded; this path emits no change signal.
            unlockedAccounts.computeIfPresent(accountEntry) { _, unlockData ->
                if (resolveAccountState(data, unlockData) == AccountState.Unlocked) {
                    unlockData
                } else {
                    null
                }
            }

            if (lastState != currentState) {
                // A new account is reported as a transition from Removed to its current state.
                notifyAccountStateChanged(accountEntry, lastState ?: AccountState.Removed, currentState)
            }
        }
    }

    fun addOnAccountStateChangedListener(listener: OnAccountUpdateListener): Disposable {
        statusChangedListeners += listener
        // The returned handle removes the listener again when it runs.
        return Disposables.attachTo({ statusChangedListeners -= listener }, accountOpsScope)
    }

    /*
    * Will suspend until states are fetched.
    * */
    suspend fun awaitAccountsInitialized() {
        accountStatesInitializationJob.join()
    }

    fun checkAccountsInitialized() {
        // Throws IllegalStateException until the first state sync has finished.
        check(!accountStatesInitializationJob.isActive) { "Account states not initialized yet." }
    }

    /**
     * Without held keys, this throws NoSuchAccountException for an unknown account, otherwise
     * InvalidAccountStateException with Unlocked as the expected state and the actual state.
     */
    fun getAccountKeys(accountEntry: PasswordsAccountEntry): AccountKeys {
        val decryptKey = unlockedAccounts[accountEntry]
        if (decryptKey == null) {
            val accountState = accountStates[accountEntry]
            when {
                accountState == null -> {
                    throw NoSuchAccountException(accountEntry)
                }

                else -> {
                    throw InvalidAccountStateException(AccountState.Unlocked, accountState)
                }
            }
        }
        return decryptKey!!
    }

    fun getAccountState(accountEntry: PasswordsAccountEntry): AccountState =
        getAccountStateOrNull(accountEntry) ?: throw NoSuchAccountException(accountEntry)

    fun getAccountStateOrNull(accountEntry: PasswordsAccountEntry): AccountState? =
        accountStates[accountEntry]

    /**
     * Emits a change only when keys were actually removed.
     */
    fun removeUnlockData(target: PasswordsAccountEntry): Boolean =
        (unlockedAccounts.remove(target) != null)
            .also { if (it) unlockedAccountsChanges.tryEmit(Unit) }

    /**
     * putIfAbsent never replaces existing keys; in that case it returns false and emits nothing.
     */
    fun storeUnlockData(target: PasswordsAccountEntry, accountKeys: AccountKeys): Boolean =
        (unlockedAccounts.putIfAbsent(target, accountKeys) == null)
            .also { if (it) unlockedAccountsChanges.tryEmit(Unit) }
}
