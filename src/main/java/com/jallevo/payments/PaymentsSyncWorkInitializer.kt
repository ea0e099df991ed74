/*
 * Schedules the payments sync work for one account and ties its removal to the user session. run
 * adds a fresh coroutine scope to the session disposable and launches on the main dispatcher,
 * enqueuing the worker only when none is scheduled for that account. A second disposal callback
 * later removes the work from a global-scope coroutine.
 */
package com.jallevo.payments

import android.content.Context
import androidx.work.WorkManager
import com.jallevo.account.AccountEntry
import com.jallevo.payments.PaymentsSyncWorker.Companion.enqueuePaymentsSyncWorker
import com.jallevo.payments.PaymentsSyncWorker.Companion.hasScheduledPaymentsSyncJob
import com.jallevo.payments.PaymentsSyncWorker.Companion.removePaymentsSyncWorker
import com.jallevo.utils.CompositeDisposable
import com.jallevo.utils.plusAssign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class PaymentsSyncWorkInitializer(
    context: Context,
    private val accountEntry: AccountEntry,
    private val userSessionDisposable: CompositeDisposable,
) : Runnable {

    /**
     * Obtained only on first use, either inside the launched coroutine or when the session is
     * disposed.
     */
    private val workManager by lazy { createWorkManager(context) }
    override fun run() {
        CoroutineScope(SupervisorJob()).let {
            userSessionDisposable += it
            it.launch(Dispatchers.Main) {
                // Checking first means calling run again for the same account does not enqueue a
                // second job.
                if (!workManager.hasScheduledPaymentsSyncJob(accountEntry)) {
                    workManager.enqueuePaymentsSyncWorker(accountEntry)
                }
            }
        }
        // Drops the scheduled sync work once the user session is disposed.
        userSessionDisposable += { removeSyncWorker(this) }
    }

    companion object {

        private fun createWorkManager(context: Context): WorkManager {
            return WorkManager.getInstance(context)
        }

        private fun removeSyncWorker(
            paymentsSyncWorkInitializer: PaymentsSyncWorkInitializer,
        ) {
            // Runs outside the session's own scope, so the removal is not tied to that scope.
            GlobalScope.launch {
                paymentsSyncWorkInitializer.workManager.removePaymentsSyncWorker(
                    paymentsSyncWorkInitializer.accountEntry
                )
            }
        }
    }
}
