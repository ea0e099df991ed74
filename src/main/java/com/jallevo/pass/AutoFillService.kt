/*
 * An Android autofill service that answers fill requests in one of three ways. It walks the
 * requesting app's view structure into an input description, then returns nothing, an
 * authentication redirect when the default account is missing or locked, or datasets from that
 * account's session-scoped provider. Save requests become an intent for either credential or
 * payment card fields. Both handlers run as coroutines on one service-wide scope, and onDestroy
 * cancels that scope, which also cancels any request still running.
 */
package com.jallevo.pass

import android.os.Build
import android.os.CancellationSignal
import android.service.autofill.AutofillService
import android.service.autofill.FillCallback
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.SaveCallback
import android.service.autofill.SaveRequest
import androidx.annotation.RequiresApi
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.pass.AutoFillInput.Companion.hasCredentialFields
import com.jallevo.pass.AutoFillInput.Companion.hasKnownFieldTypes
import com.jallevo.pass.AutoFillInput.Companion.hasPaymentCardFields
import com.jallevo.utils.LogTopic
import com.jallevo.utils.LogTopic.Companion.debug as d
import com.jallevo.utils.LogTopic.Companion.verbose as v
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@RequiresApi(Build.VERSION_CODES.O)
internal class AutoFillService : AutofillService(), KoinComponent {

    /**
     * SupervisorJob keeps one failing request coroutine from cancelling the others. With no
     * dispatcher given, launched coroutines run on Dispatchers.Default.
     */
    private val serviceScope = CoroutineScope(SupervisorJob())
    private val accountManager: AccountManager by inject()

    override fun onFillRequest(fillRequest: FillRequest, signal: CancellationSignal, callback: FillCallback) {
        logTopic.d { "[#${fillRequest.id}]: Fill request received." }
        val requestJob = serviceScope.launch {
            try {
                // The last fill context holds the most recent structure. An empty list makes
                // last() throw, which is reported through onFailure below.
                val context = fillRequest.fillContexts.last()
                val packageName = context.structure.activityComponent.packageName
                // A null response tells the platform to offer no suggestions for this app.
                if (packageName in BlacklistedPackages) {
                    logTopic.v { "[#${fillRequest.id}]: Package '$packageName' blacklisted, aborting." }
                    callback.onSuccess(null)
                    return@launch
                }

                logTopic.v { "[#${fillRequest.id}]: Starting traversal." }
                // Traversing the structure can be heavy, so it runs on the Default dispatcher
                // rather than the caller's thread.
                val input = withContext(Dispatchers.Default) {
                    context.structure.toAutoFillInput()
                }
                logTopic.v {
                    "[#${fillRequest.id}]: Traversal completed, input field count=${input.fieldTypes.size}, domains:" +
                        input.domainUrls.joinToString(",", "[", "]") { "${it.host}" } + "."
                }

                val account = accountManager.getDefaultAccount()
                val response: FillResponse? = when {
                    // No recognised field types means there is nothing to fill, so no UI is shown.
                    !input.hasKnownFieldTypes -> {
                        null
                    }
                    // A missing default account and any state other than Unlocked both lead to the
                    // authentication response. The datasets are loaded only after the user
                    // unlocks.
                    account == null || accountManager.getState(account) != AccountState.Unlocked -> {
                        logTopic.v { "[#${fillRequest.id}]: Account locked, add authentication redirection." }
                        this@AutoFillService.buildAuthRequiredFillResponse(
                            input,
                            fillRequest.inlineSuggestionsRequestCompat,
                            fillRequest.clientState,
                        )
                    }
                    else -> {
                        logTopic.v { "[#${fillRequest.id}]: Loading datasets.." }
                        // The provider comes from the account's session scope, which is created if
                        // it does not exist yet.
                        val autoFill = getKoin().getOrCreateAccountSessionScope(account)
                            .get<AutoFillProvider>()
                        // The system's limit is capped at ten. For example, a limit of 25 becomes
                        // 10, while a limit of 3 stays 3.
                        val datasetLimit = fillRequest.datasetLimit.coerceAtMost(10)
                        val datasets = withContext(Dispatchers.IO) { autoFill.invoke(input, limit = datasetLimit) }
                        logTopic.v { "[#${fillRequest.id}]: Datasets loaded, count=${datasets.size}." }

                        this@AutoFillService.buildFillResponse(
                            input,
                            datasets,
                            fillRequest.inlineSuggestionsRequestCompat,
                            fillRequest.clientState,
                        )
                    }
                }

                logTopic.d { "[#${fillRequest.id}]: Handling completed successfully." }
                callback.onSuccess(response)
            } catch (error: Exception) {
                // kotlinx cancellation uses this same exception type, so cancelling the coroutine
                // lands here. It is answered as an empty success rather than a failure.
                if (error is CancellationException) {
                    logTopic.d(error) { "[#${fillRequest.id}]: Handling cancelled." }
                    callback.onSuccess(null)
                } else {
                    logTopic.d(error) { "[#${fillRequest.id}]: Handling error." }
                    callback.onFailure(error.message)
                }
            }
        }

        // Cancellation from the system cancels the coroutine. That raises CancellationException
        // inside it, which is handled above.
        signal.setOnCancelListener { requestJob.cancel() }
    }

    override fun onSaveRequest(saveRequest: SaveRequest, callback: SaveCallback) {
        val requestId = nextSaveRequestId()
        logTopic.v { "[#$requestId]: Save request received." }
        serviceScope.launch {
            try {
                // Saving is handled only on API 28 and later, where datasetIds exists, and only
                // when at most one dataset was used. A null list counts as zero.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || (saveRequest.datasetIds?.size ?: 0) > 1) {
                    logTopic.v { "[#$requestId]: Save request aborted." }
                    callback.onSuccess()
                    return@launch
                }

                val input = saveRequest.toAutoFillInput()
                // A form with both credential and payment card fields is ambiguous, so nothing is
                // saved.
                if (input.hasCredentialFields && input.hasPaymentCardFields) {
                    logTopic.v { "[#$requestId]: Save request aborted, multiple entry types detected." }
                    callback.onSuccess()
                    return@launch
                }

                if (input.hasCredentialFields) {
                    val intent = configureCredentialSaveIntent(this@AutoFillService, input, saveRequest)
                    logTopic.v { "[#$requestId]: Save request for credentials handled." }
                    // Passing the intent sender lets the platform launch the app's save screen.
                    callback.onSuccess(intent.intentSender)
                } else if (input.hasPaymentCardFields) {
                    val intent = configurePaymentCardSaveIntent(this@AutoFillService, input, saveRequest)
                    logTopic.v { "[#$requestId]: Save request for payment card handled." }
                    callback.onSuccess(intent.intentSender)
                } else {
                    callback.onSuccess()
                }
            } catch (error: Exception) {
                logTopic.v(error) { "[#$requestId]: Handling error." }
                callback.onFailure(error.message)
            }
        }
    }

    override fun onDestroy() {
        // Cancelling here ends in-flight requests before the service goes away. Pending fill
        // requests then report null, while pending save requests report failure.
        serviceScope.cancel()
        super.onDestroy()
    }

    private companion object {
        private val logTopic = LogTopic("AutoFill")
        /**
         * The counter lives in the companion object, so it is shared by all service instances. Ids
         * start at 1 because incrementAndGet adds before returning.
         */
        private val saveRequestIdCounter = AtomicLong(0)

        private fun nextSaveRequestId() = saveRequestIdCounter.incrementAndGet()
    }
}
