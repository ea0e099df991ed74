/*
 * Watches accounts while they are unlocked and locks each one once its session has been inactive
 * for its configured lock timeout. Every state-change call first cancels and removes that
 * account's pending job, and a new job is started only when the new state is Unlocked. The job
 * follows two flows: the lock timeout from the account's app settings, and the session state.
 */
package com.jallevo.pass.accounts

import com.jallevo.account.ResourceProvider
import com.jallevo.pass.AppSettingsStore
import com.jallevo.utils.LogTopic
import com.jallevo.utils.LogTopic.Companion.verbose
import com.jallevo.utils.Observable.Companion.asFlow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Holds jobs that lock accounts after the session inactivity timeout is reached.
 */
internal class AccountSessionTimeoutListener(
    private val accountManager: AccountManager,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    private val appSettingsProvider: ResourceProvider<PasswordsAccountEntry, AppSettingsStore>
): Function3<PasswordsAccountEntry, AccountState, AccountState, Unit> {
    /**
     * Lock jobs, one per account entry as the key.
     */
    private val accountsLockJobs = ConcurrentHashMap<PasswordsAccountEntry, Job>()
    override fun invoke(accountEntry: PasswordsAccountEntry, oldState: AccountState, currentState: AccountState) {
        // Cancel any running jobs for the account.
        accountsLockJobs.remove(accountEntry)?.cancel()
        // Any other state leaves the account without a job, since the old one was cancelled above.
        if (currentState == AccountState.Unlocked) {
            accountsLockJobs[accountEntry] = scope.launch(Dispatchers.Default) {
                // An InvalidAccountStateException or NoSuchAccountException thrown anywhere in
                // this block ends the job quietly.
                try {
                    val accountSessionStateProvider = accountManager.getAccountSessionStateProvider(accountEntry)
                    val lockTimeouts = appSettingsProvider[accountEntry].asFlow().map {
                        it.appSettings.lockTimeout
                    }

                    // collectLatest restarts session watching, and any pending delay, whenever the
                    // timeout setting changes. A zero timeout means no watching at all.
                    lockTimeouts.collectLatest { lockTimeout ->
                        if(lockTimeout != Duration.ZERO) {
                            // The state must hold for 1 s before it counts. For example, with a 5
                            // min timeout the account locks about 5 min 1 s after going INACTIVE,
                            // unless a new state cancels the delay first.
                            accountSessionStateProvider.sessionState
                                .debounce(1000L)
                                .collectLatest { state ->
                                    if (state == AccountSessionState.INACTIVE) {
                                        logTopic.verbose {
                                            "Session inactive, locking in ${lockTimeout.toString(DurationUnit.SECONDS)} seconds."
                                        }
                                        try {
                                            delay(lockTimeout)
                                            accountManager.lock(accountEntry)
                                        } catch (ce: CancellationException) {
                                            logTopic.verbose { "Account locking cancelled." }
                                            // The exception is rethrown so cancellation still
                                            // reaches the coroutine.
                                            throw ce
                                        }
                                    }
                                }
                        }
                    }
                } catch (ignored: InvalidAccountStateException) {
                    // Ignore exception if account is in invalid state to use the session state provider.
                } catch (ignored: NoSuchAccountException) {
                }
            }
        }
    }

}
