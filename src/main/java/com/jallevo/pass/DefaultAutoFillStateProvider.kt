/*
 * Publishes whether autofill is unsupported, disabled or enabled as a read-only state flow,
 * starting at NotSupported. Refresh requests go into a conflated channel that one coroutine,
 * launched at construction, drains in order, so resolutions never overlap and extra requests made
 * during a run collapse into one. Each resolution makes two autofill manager calls, each bounded
 * by a timeout and retried while it fails with the matched binder error. Any failure publishes
 * NotSupported, and a timeout also queues another refresh after a cooldown.
 */
package com.jallevo.pass

import android.app.Application
import android.view.autofill.AutofillManager
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout

class DefaultAutoFillStateProvider(
    application: Application,
    private val scope: CoroutineScope,
) : AutoFillState.Provider {

    /**
     * Convenience overload that builds its own scope on the Default dispatcher with a
     * SupervisorJob.
     */
    constructor(application: Application) : this(application, CoroutineScope(SupervisorJob() + Dispatchers.Default))

    // State
    private val autofillManager by lazy { application.getSystemService(AutofillManager::class.java)!! }
    private val _autofillState = MutableStateFlow<AutoFillState>(AutoFillState.NotSupported)
    override val state = _autofillState.asStateFlow()

    // Internal State Refresh
    private val refreshQueue = Channel<Unit>(Channel.CONFLATED)

    init {
        // The initial send queues the first refresh, so state resolves without any caller invoking
        // refresh.
        scope.launch {
            refreshQueue.send(Unit)
            for (unit in refreshQueue) {
                refreshInternal()
            }
        }
    }

    override fun refresh() {
        // With a conflated channel, calls made while a refresh is running leave at most one
        // further refresh pending.
        refreshQueue.trySend(Unit)
    }

    private suspend fun refreshInternal() {
        // runCatching also catches the TimeoutCancellationException thrown by withTimeout, so a
        // timeout becomes a value instead of ending the loop.
        _autofillState.value = runCatching { resolveAutoFillState(autofillManager) }
            .getOrElse { exception ->
                // On a timeout, schedule another refresh after a short delay.
                // Any failure falls back to NotSupported.
                if (exception is TimeoutCancellationException) {
                    // Launched separately, so the refresh loop keeps serving requests during the
                    // cooldown.
                    scope.launch {
                        delay(AutoFillStateRefreshRetryCooldown)
                        refreshQueue.send(Unit)
                    }
                }
                return@getOrElse AutoFillState.NotSupported
            }
    }

    private suspend fun resolveAutoFillState(
        manager: AutofillManager,
        timeout: Duration = AutoFillManagerCallTimeout,
    ): AutoFillState {
        // The two calls run one after another, each with its own full timeout, so one resolution
        // can take up to 60 seconds.
        val isSupported = manager.async(timeout) { isAutofillSupported }
        val hasEnabledServices = manager.async(timeout) { hasEnabledAutofillServices() }
        // Unsupported wins even when enabled services report true.
        if (!isSupported) {
            return AutoFillState.NotSupported
        }
        return if (hasEnabledServices) {
            AutoFillState.Enabled
        } else {
            AutoFillState.Disabled
        }
    }

    private companion object {
        private val AutoFillManagerCallTimeout = 30.seconds
        private val AutoFillStateRefreshRetryCooldown = 5.seconds

        // Runs the call off the caller's thread, retrying while it fails with a binder timeout.
        private suspend fun <T> AutofillManager.async(
            timeout: Duration = AutoFillManagerCallTimeout,
            action: AutofillManager.() -> T,
        ): T = withTimeout(timeout) {
            // Retries start immediately with no delay; only the surrounding timeout ends a run of
            // binder failures.
            while (isActive) {
                return@withTimeout try {
                    // runInterruptible lets the timeout interrupt a call blocked in the binder.
                    runInterruptible(Dispatchers.Default) {
                        action(this@async)
                    }
                } catch (exception: Exception) {
                    if (isBinderTimeoutException(exception)) {
                        continue
                    }
                    throw exception
                }
            }
            // Reached only when isActive is false, so ensureActive normally throws the
            // cancellation first.
            coroutineContext.ensureActive()
            throw IllegalStateException()
        }

        fun isBinderTimeoutException(exception: Exception): Boolean {
            // A null message, or any exception that is not a RuntimeException, counts as not a
            // binder timeout.
            return exception is RuntimeException && exception.message ?.contains("Fail to get enabled autofill services status") == true
        }
    }
}
