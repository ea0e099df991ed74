/*
 * Runs the Play in-app update check at most once per controller instance and publishes each step
 * as a StateFlow. startInAppUpdateFlow collects the update manager's result flow under a mutex and
 * turns each AppUpdateResult into an InAppUpdateState. When an update is available, it compares
 * the current version code with the config to start an immediate or a flexible update. When a
 * flexible download finishes, onDownloadComplete is called, and the caller can then use
 * requestCompleteUpdate to install it. Errors end in the Error state, and once the flow ends later
 * calls return at once.
 */
package com.jallevo.inappupdate

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestCompleteUpdate
import com.google.android.play.core.ktx.requestUpdateFlow
import com.jallevo.tracking.logError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DefaultInAppUpdateController(
    context: Context,
    private val currentVersionCode: Int,
    private val config: InAppUpdateConfig,
    private val onDownloadComplete: () -> Unit,
    private val logUnexpectedErrors: Boolean = true,
) : InAppUpdateController {
    /**
     * Lazy, so the update manager is created only on first use.
     */
    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(context) }

    private val _state = MutableStateFlow<InAppUpdateState>(InAppUpdateState.None)

    override val inAppUpdateState: StateFlow<InAppUpdateState> = _state.asStateFlow()

    private val operationsMutex = Mutex()
    /**
     * Set only after collection ends or fails, so callers arriving during a run wait on the mutex
     * and then return at the recheck inside the lock.
     */
    private var hasShownInAppUpdate = false

    override suspend fun requestCompleteUpdate() {
        appUpdateManager.requestCompleteUpdate()
    }

    override suspend fun startInAppUpdateFlow(activity: Activity) {
        // Lock-free fast path; the recheck under the lock covers a caller that waited while
        // another run finished.
        if (hasShownInAppUpdate) {
            return
        }

        operationsMutex.withLock {
            if (hasShownInAppUpdate) {
                return
            }
            try {
                // Remembers that this run started an immediate update, so Downloaded then skips
                // onDownloadComplete.
                var immediateUpdate = false
                _state.value = InAppUpdateState.Checking
                appUpdateManager.requestUpdateFlow()
                    .collect {
                        when (it) {
                            is AppUpdateResult.Available -> {
                                _state.value =
                                    InAppUpdateState.Available(
                                        it.updateInfo.availableVersionCode(),
                                        it.updateInfo.totalBytesToDownload(),
                                    )
                                // The mandatory check comes first, so if both match an immediate
                                // update wins; if neither matches, the state stays Available and
                                // no update starts.
                                when {
                                    config.updateMandatory(currentVersionCode) -> {
                                        immediateUpdate = true
                                        it.startImmediateUpdate(activity, REQUEST_CODE)
                                    }

                                    config.updateOptional(currentVersionCode) -> {
                                        it.startFlexibleUpdate(activity, REQUEST_CODE)
                                    }
                                }
                            }

                            AppUpdateResult.NotAvailable -> {
                                _state.value = InAppUpdateState.NotAvailable
                            }

                            is AppUpdateResult.InProgress -> {
                                _state.value = InAppUpdateState.InProgress
                            }

                            is AppUpdateResult.Downloaded -> {
                                _state.value = InAppUpdateState.Downloaded
                                if (!immediateUpdate) {
                                    onDownloadComplete.invoke()
                                }
                            }
                        }
                    }
            } catch (e: CancellationException) {
                // Ignore...
            } catch (e: Exception) {
                // The Error state is set whether or not the exception is logged.
                if (e.isUnexpectedError() && logUnexpectedErrors) {
                    logError(e, "Unexpected error while starting in-app update.")
                }
                _state.value = InAppUpdateState.Error(e)
            }
            // Also reached after an error or a caught cancellation, so no later call retries the
            // check.
            hasShownInAppUpdate = true
        }
    }

    /**
     * Any exception that is not an InstallException counts as unexpected; an InstallException
     * counts only for codes -100 and -4.
     */
    private fun Exception.isUnexpectedError(): Boolean {
        return when (this) {
            is InstallException -> when (errorCode) {
                -100, -4 -> true
                else -> false
            }

            else -> true
        }
    }

    private companion object {
        const val REQUEST_CODE = 12335
    }
}
