/*
 * Keeps payments sync work in step with an account's cloud data as account states change. It is
 * invoked as a function with an entry plus its previous and current state. Only a transition out
 * of Removed, into anything except InvalidToken, starts a watcher coroutine on a supervisor scope
 * that lives as long as this object. Each data emission is paired with the one before it. Losing
 * the data removes the previous account's work, while present data re-enqueues work already
 * scheduled for it.
 */
package com.jallevo.payments

import android.content.Context
import androidx.work.WorkManager
import com.jallevo.account.AccountEntry
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.payments.PaymentsSyncWorker.Companion.enqueuePaymentsSyncWorker
import com.jallevo.payments.PaymentsSyncWorker.Companion.hasScheduledPaymentsSyncJob
import com.jallevo.payments.PaymentsSyncWorker.Companion.removePaymentsSyncWorker
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.PCloudAccountData
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

internal class PaymentSyncWorkerInitializer(
    context: Context,
    val accountManager: AccountManager
) : (PasswordsAccountEntry, AccountState, AccountState) -> Unit {

    /**
     * SupervisorJob keeps one failed watcher from cancelling the others started for other entries.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Suppress("JoinDeclarationAndAssignment")
    private val workManager: WorkManager by lazy { WorkManager.getInstance(context) }

    override fun invoke(
        entry: PasswordsAccountEntry,
        last: AccountState,
        current: AccountState
    ) {
        if (last == AccountState.Removed && current != AccountState.InvalidToken) {
            coroutineScope.launch {
                // Example: emissions A then null give pairs (null,null), (null,A), (A,null); the
                // first does nothing and the last removes A's work, while collectLatest cancels
                // handling of an older pair.
                accountManager.monitorPCloudAccountData(entry)
                    // Pairs each account data emission with the one before it.
                    .scan(Initial) { pair, data -> Pair(pair.second, data) }
                    .catch {  }
                    .collectLatest { (previous, current) ->
                        if (current == null) {
                            if (previous != null) {
                                workManager.removePaymentsSyncWorker(
                                    previous.getPCloudAccountEntry()
                                )
                            }
                        } else {
                            val pCloudAccountEntry = current.getPCloudAccountEntry()
                            if (workManager.hasScheduledPaymentsSyncJob(
                                    pCloudAccountEntry
                                )
                            ) {
                                workManager.enqueuePaymentsSyncWorker(
                                    pCloudAccountEntry
                                )
                            }
                        }
                    }
            }
        }
    }

    companion object {
        private val Initial = Pair<PCloudAccountData?, PCloudAccountData?>(null, null)

        private fun PCloudAccountData.getPCloudAccountEntry(): AccountEntry {
            return AccountEntry.invoke(userId, "", ServiceLocation.withId(locationId))
        }
    }
}
