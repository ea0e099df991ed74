/*
 * Runs a background sync of purchased products through the payments manager and turns billing
 * errors into WorkManager retry, success or failure results. The companion schedules, checks and
 * cancels this job as unique work keyed by account id and location id. It packs the account id,
 * name and location id into the request's input data, and accountEntry rebuilds an AccountEntry
 * from those keys.
 */
package com.jallevo.payments

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.await
import androidx.work.workDataOf
import com.jallevo.account.AccountEntry
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.utils.PCloudIOUtils
import com.jallevo.utils.hasScheduledUniqueWork
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class PaymentsSyncWorker(
    private val paymentsManager: GooglePlayProductsManager,
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = try {
        paymentsManager.syncPurchasedProducts()
        Result.success()
    } catch (e: InAppBillingException) {
        // Connection, service, network and general errors retry under the exponential backoff set
        // at enqueue time; already-owned or unavailable items end the run as done; any other code
        // fails for good.
        when (e.errorResultCode) {
            IABResult.SERVICE_DISCONNECTED,
            IABResult.SERVICE_UNAVAILABLE,
            IABResult.NETWORK_ERROR,
            IABResult.GENERAL_ERROR -> Result.retry()
            IABResult.ITEM_ALREADY_OWNED,
            IABResult.ITEM_UNAVAILABLE -> Result.success()
            else -> Result.failure()
        }
    } catch (e: CancellationException) {
        // If the code reaches the exception handler, the job was cancelled.
        Result.success()
    } catch (e: Exception) {
        // Non-billing exceptions retry only when PCloudIOUtils classes them as network errors.
        if (PCloudIOUtils.isNetworkError(e)) {
            // Retry later
            Result.retry()
        } else {
            Result.failure()
        }
    }

    companion object {

        private const val PAYMENTS_SYNC_WORK_ID = "PaymentsSyncJob"

        private const val PARAM_ACCOUNT_ID = "AccountId"
        private const val PARAM_ACCOUNT_NAME = "AccountName"
        private const val PARAM_ACCOUNT_LOCATION_ID = "LocationId"

        /**
         * Safe casts mean a missing key or a value of another type leaves the default in place;
         * the location falls back to the UNKNOWN account's location id.
         */
        fun WorkerParameters.accountEntry(): AccountEntry {
            val defaultAccount = AccountEntry.UNKNOWN
            var accountId = defaultAccount.id()
            var accountName: String? = null
            var locationId = defaultAccount.location().id
            val input = inputData
            (input.keyValueMap[PARAM_ACCOUNT_ID] as? Long)?.let { accountId = it }
            (input.keyValueMap[PARAM_ACCOUNT_NAME] as? String)?.let { accountName = it }
            (input.keyValueMap[PARAM_ACCOUNT_LOCATION_ID] as? Long)?.let { locationId = it }

            // Throws IllegalArgumentException when the id equals UNKNOWN_USER_ID or no name was
            // stored.
            require(accountId != AccountEntry.UNKNOWN_USER_ID && accountName != null) {
                "Missing worker parameters input data - $input"
            }
            // The require above has checked accountName, but it is a var assigned inside a lambda,
            // so it cannot be smart-cast and needs the non-null assertion.
            return AccountEntry(accountId, accountName!!, ServiceLocation.withId(locationId))
        }

        /**
         * Uses the same three keys that accountEntry reads, so both must change together.
         */
        fun buildAccountEntryInputData(accountEntry: AccountEntry): Data {
            return workDataOf(
                PARAM_ACCOUNT_ID to accountEntry.id(),
                PARAM_ACCOUNT_NAME to accountEntry.name(),
                PARAM_ACCOUNT_LOCATION_ID to accountEntry.location().id,
            )
        }

        suspend fun WorkManager.enqueuePaymentsSyncWorker(
            accountEntry: AccountEntry,
            initialDelay: Duration = Duration.ZERO,
        ) {
            val syncInBackgroundRequest = OneTimeWorkRequestBuilder<PaymentsSyncWorker>().apply {
                // A zero delay skips setInitialDelay and leaves the request's default delay.
                if (initialDelay != Duration.ZERO) {
                    setInitialDelay(initialDelay.toMillis(), TimeUnit.MILLISECONDS)
                }
                // Backoff starts at one minute and grows on each retry result from doWork.
                setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    1,
                    TimeUnit.MINUTES
                )
                setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                setInputData(
                    buildAccountEntryInputData(accountEntry)
                )
            }.build()

            // KEEP drops this request while work with the same name is still pending or running,
            // so repeated calls do not stack.
            enqueueUniqueWork(
                paymentSyncWorkerName(accountEntry),
                ExistingWorkPolicy.KEEP,
                syncInBackgroundRequest
            ).await()
        }

        suspend fun WorkManager.hasScheduledPaymentsSyncJob(accountEntry: AccountEntry): Boolean {
            return hasScheduledUniqueWork(paymentSyncWorkerName(accountEntry))
        }

        suspend fun WorkManager.removePaymentsSyncWorker(accountEntry: AccountEntry) {
            cancelUniqueWork(paymentSyncWorkerName(accountEntry)).await()
        }

        /**
         * Account id 42 at location 1 gives "PaymentsSyncJob-[42-1]"; the name is left out, so
         * entries with the same id and location share one slot.
         */
        private fun paymentSyncWorkerName(accountEntry: AccountEntry): String {
            return "$PAYMENTS_SYNC_WORK_ID-[${accountEntry.id()}-${accountEntry.location().id}]"
        }
    }

}
