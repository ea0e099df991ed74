/*
 * Shares a set of entries with one user by running a per-entry operation through a snapshot
 * operations controller. Each entry's result is sorted into a ShareOperationGroup, and
 * contact-verification and share-limit failures are raised as global errors. startShare must run
 * first: it records the target user and the current operation, which retry then reuses. Each
 * started or retried operation gets a coroutine that, once the operation finishes, sends one
 * shared-entry email for the first entry whose state is Loaded.
 */
package com.jallevo.pass.shares

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.Options
import com.jallevo.networking.api.ApiException
import com.jallevo.pass.ContactNotVerifiedException
import com.jallevo.pass.EntryRecord
import com.jallevo.pass.NoSuchEntryException
import com.jallevo.pass.ShareLimitReachedException
import com.jallevo.pass.SharePermission
import com.jallevo.pass.SharesManager
import com.jallevo.pass.hasApiError
import com.jallevo.utils.Disposables
import com.jallevo.utils.ExecutionConfiguration
import com.jallevo.utils.KeyedSet
import com.jallevo.utils.Operation
import com.jallevo.utils.OperationsController
import com.jallevo.utils.PCloudIOUtils
import com.jallevo.utils.SnapshotOperationsController
import com.jallevo.utils.State
import com.jallevo.utils.start
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class CreateEntrySharesViewModel(private val manager: SharesManager) : ViewModel() {

    private val operationsController: OperationsController = SnapshotOperationsController(viewModelScope)
    private val operationConfiguration: ExecutionConfiguration<EntryRecord, Any> by lazy {
        ExecutionConfiguration {
            // Maps each entry's state to a group. The error checks run top to bottom and the first
            // match wins, so a NoSuchEntryException lands in NoLongerExists before the network
            // check is tried. Any state that is neither Error nor Loaded is reported as Loading.
            outputGroupSelector = { _, result ->
                when {
                    result is State.Error<*> -> {
                        when {
                            result.error is NoSuchEntryException -> {
                                ShareOperationGroup.NoLongerExists
                            }
                            PCloudIOUtils.isNetworkError(result.error) -> {
                                ShareOperationGroup.NetworkError
                            }
                            result.error is ContactNotVerifiedException -> {
                                ShareOperationGroup.RequiresKeyExchange
                            }
                            else -> {
                                ShareOperationGroup.UnknownError
                            }
                        }
                    }
                    result is State.Loaded<*> -> ShareOperationGroup.Success
                    else -> ShareOperationGroup.Loading
                }
            }
            // Only these two exception types are surfaced as operation-wide errors; returning null
            // leaves every other failure to the per-entry groups.
            globalErrorSelector = { _, throwable ->
                when (throwable) {
                    is ContactNotVerifiedException -> throwable
                    is ShareLimitReachedException -> throwable
                    else -> null
                }
            }
        }
    }
    var currentOperation: Operation<EntryRecord, *>? = null
        private set

    var targetUserId: Long? = null
        private set

    fun retry(targets: Iterable<EntryRecord>) {
        // Throws IllegalStateException if startShare was never called. startShare sets
        // targetUserId together with currentOperation, so the non-null assertion below holds once
        // this check passes.
        val currentOperation = checkNotNull(currentOperation) { "First call startShare()." }
        val nextOperation = currentOperation.retry(targets.toList())
        val targetUserId = targetUserId!!
        sendShareEmailAtEnd(nextOperation, viewModelScope, targetUserId)
    }

    fun startShare(userId: Long, targets: KeyedSet<EntryRecord, Long>, permissions: Options<SharePermission>) {
        // Disposes any earlier operation before starting a new one for this user.
        currentOperation?.dispose()
        targetUserId = userId
        currentOperation = sendShareEmailAtEnd(operationsController.start(targets, configuration = operationConfiguration) {
            try {
                manager.shareEntry(it.id, userId, permissions, false)
            } catch (exception: ApiException) {
                // API error 2024 is tolerated and the entry still counts as shared
                if (!exception.hasApiError(2024L)) {
                    throw exception
                }
            }
            ShareOperationGroup.Success
        }, viewModelScope, userId)
    }

    private fun sendShareEmailAtEnd(operation: Operation<EntryRecord, *>, scope: CoroutineScope, targetUserId: Long):
            Operation<EntryRecord, *> {
        Disposables.plusAssign(operation, scope.launch {
            // Waits for the operation to finish, then stops if the scope was cancelled in the
            // meantime.
            operation.join()
            ensureActive()
            // Picks the first entry in Loaded state and suspends until an emission contains one,
            // so no email is sent while no entry has loaded.
            operation.outputs.map { operations ->
                return@map operations.keys.asSequence()
                    .filter { operations[it] is State.Loaded<*> }
                    .firstOrNull()
            }.filterNotNull().first().let { loadedEntry ->
                try {
                    manager.sendSharedEntryEmail(loadedEntry.id, targetUserId)
                } catch (exception: Exception) {
                    // Email failures are ignored so they do not change the share result, but
                    // cancellation is rethrown so the coroutine still stops.
                    if (exception is CancellationException) {
                        throw exception
                    }
                }
            }
        })
        return operation
    }
}
