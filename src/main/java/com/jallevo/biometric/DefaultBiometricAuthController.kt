/*
 * Drives Android biometric setup and authentication as a state machine published through the state
 * StateFlow, with all account work delegated to injected suspend hooks. Each public entry point
 * checks the current state with expect, moves to a transitional state and queues its work through
 * execute, which runs operations one at a time under a mutex and switches to workloadDispatcher
 * for the hooks. Prompt-waiting states carry a PendingAuthenticationStateCallback whose success
 * calls finishSetup or finishAuthentication with the stored pendingAuthRequest. A monitoring flow
 * feeds hasAuthState, and initialize combines it with state to restart when the configuration
 * changes underneath.
 */
@file:OptIn(ExperimentalTime::class)

package com.jallevo.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.jallevo.account.AuthRequest
import com.jallevo.account.ExternalAuthenticationInvalidatedException
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * With the defaults, no crypto object is attached to prompts, the credentials lockout check always
 * passes and no external monitoring happens.
 */
internal class DefaultBiometricAuthController(
    context: Context,
    private val coroutineScope: CoroutineScope,
    internal val onHasAuthConfigured: suspend () -> Boolean,
    internal val onStartSetup: suspend (setupCredentials: Any?) -> AuthRequest,
    internal val onFinishSetup: suspend (authRequest: AuthRequest) -> Unit,
    internal val onStartAuthentication: suspend () -> AuthRequest,
    internal val onFinishAuthentication: suspend (authRequest: AuthRequest) -> Unit,
    internal val onDisableAuthentication: suspend () -> Unit,
    private val workloadDispatcher: CoroutineContext = Dispatchers.IO,
    private val onGetAuthenticationOperation: (AuthRequest) -> BiometricPrompt.CryptoObject? = { null },
    private val onLastCredentialsUnlockTime: suspend () -> Instant? = { null },
    private val onCredentialsLockoutDuration: suspend () -> Duration? = { null },
    internal val onMonitorAuthenticationState: suspend () -> Flow<Boolean>? = { null }
) : BiometricAuthController {

    // Queried by initialize for BIOMETRIC_STRONG availability.
    val biometricManager: BiometricManager = BiometricManager.from(context)

    // Starts at None because initialize, which accepts only None, is the required first call.
    private val _state: MutableStateFlow<BiometricAuthState> =
        MutableStateFlow(BiometricAuthState.None)
    override val state: StateFlow<BiometricAuthState> = _state.asStateFlow()

    // Stays null until the monitoring flow emits, and filterNotNull in initialize means no
    // automatic restart happens before that or when no flow is provided.
    private val hasAuthState: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    // Assigned only after a prompt state is published, and cleared by finishing, by a prompt error
    // or by reset, so at most one request is open at a time.
    private var pendingAuthRequest: AuthRequest? = null

    // Kept so that a repeated initialize cancels the previous combine loop instead of stacking
    // another collector.
    private var hasAuthMonitoringJob: Job? = null

    // Makes queued execute blocks run one at a time, so one operation's state writes finish before
    // the next operation starts.
    private val operationsMutex = Mutex()

    // Writes go straight into the StateFlow, so each assignment also reaches the combine loop
    // started in initialize.
    private var currentState: BiometricAuthState
        get() = _state.value
        set(value) {
            _state.value = value
        }

    init {
        // Only the hook call runs on workloadDispatcher; if it returns null, the safe call skips
        // collecting and hasAuthState stays null.
        coroutineScope.launch {
            withContext(workloadDispatcher) {
                onMonitorAuthenticationState()
            }?.collect {
                hasAuthState.value = it
            }
        }
    }

    // Returns false when either hook gives null or the lockout is zero or infinite. Example: last
    // unlock at t with a 15-minute lockout gives true at t+20 minutes and false at t+10.
    private suspend fun credentialsUnlockRequired(): Boolean {
        val lockoutDuration: Duration = onCredentialsLockoutDuration() ?: return false
        val lastCredentialsUnlockTime = onLastCredentialsUnlockTime() ?: return false
        return when {
            lockoutDuration == Duration.ZERO || lockoutDuration == Duration.INFINITE -> false
            // Required once the lockout duration has passed since the last credentials unlock.
            else -> Clock.System.now() >= lastCredentialsUnlockTime + lockoutDuration
        }
    }

    // Fire-and-forget: the action and both handlers run inside the lock, so the state a handler
    // sets is in place before the next queued action begins. Catching Exception also catches
    // CancellationException, so a cancelled action reports through onError; without onError the
    // exception is rethrown to the scope.
    private fun <T> execute(
        onComplete: ((T) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null,
        action: suspend () -> T
    ) {
        coroutineScope.launch {
            operationsMutex.withLock {
                try {
                    val result: T = action()
                    onComplete?.invoke(result)
                } catch (e: Exception) {
                    if (onError != null) {
                        onError(e)
                    } else {
                        throw e
                    }
                }
            }
        }
    }

    // Reached from the prompt's success callback. checkNotNull throws IllegalStateException if no
    // request is pending, and both outcomes drop the stored request.
    private fun finishAuthentication() {
        currentState.expect(BiometricAuthState.AuthenticationStarted::class)

        val request: AuthRequest = checkNotNull(pendingAuthRequest)
        // Set synchronously, before queuing, so a second call fails the expect check instead of
        // finishing the same request twice.
        currentState = BiometricAuthState.CompletingAuthentication
        execute(
            onComplete = {
                pendingAuthRequest = null
                currentState = BiometricAuthState.AuthenticationComplete(
                    result = BiometricAuthResult.Authenticated(request)
                )
            },
            onError = {
                pendingAuthRequest = null
                currentState = BiometricAuthState.AuthenticationComplete(
                    result = BiometricAuthResult.Error.Other(it)
                )
            }
        ) {
            withContext(workloadDispatcher) {
                onFinishAuthentication(request)
            }
        }
    }

    // Mirrors finishAuthentication, but a failure lands in SetupFailed, from which startSetup may
    // be called again.
    private fun finishSetup() {
        currentState.expect(BiometricAuthState.SetupStarted::class)

        val request: AuthRequest = checkNotNull(pendingAuthRequest)
        currentState = BiometricAuthState.CompletingSetup
        execute(
            onComplete = {
                pendingAuthRequest = null
                currentState = BiometricAuthState.SetupComplete
            },
            onError = {
                pendingAuthRequest = null
                currentState = BiometricAuthState.SetupFailed(
                    reason = BiometricAuthResult.Error.Other(it)
                )
            }
        ) {
            withContext(workloadDispatcher) {
                onFinishSetup(request)
            }
        }
    }

    // If building the crypto object throws, the request is cancelled before the exception reaches
    // execute's onError, because pendingAuthRequest does not hold it yet and nothing else would.
    private fun withAuthenticationOperation(request: AuthRequest): Pair<AuthRequest, BiometricPrompt.CryptoObject?> {
        val operation = try {
            onGetAuthenticationOperation(request)
        } catch (e: Exception) {
            request.cancel()
            throw e
        }
        return request to operation
    }

    // Accepted exactly in the five states for which requiresAuthEnabled is true.
    override fun disableBiometricAuthentication() {
        currentState.expect(
            BiometricAuthState.SetupComplete::class,
            BiometricAuthState.AuthenticationStarted::class,
            BiometricAuthState.StartingAuthentication::class,
            BiometricAuthState.CompletingAuthentication::class,
            BiometricAuthState.AuthenticationComplete::class
        )
        // Both outcomes return to None and rerun initialize, so the next state comes from a fresh
        // check of the configuration. The nested execute only launches, so it waits for this lock
        // instead of deadlocking.
        execute(
            onComplete = {
                currentState = BiometricAuthState.None
                initialize()
            },
            onError = {
                currentState = BiometricAuthState.None
                initialize()
            }
        ) {
            withContext(workloadDispatcher) {
                onDisableAuthentication()
            }
        }
    }

    // Runs the availability check and starts the loop that restarts the machine when the
    // configured authentication changes.
    override fun initialize() {
        currentState.expect(BiometricAuthState.None::class)
        currentState = BiometricAuthState.Initializing
        hasAuthMonitoringJob?.cancel()
        hasAuthMonitoringJob = coroutineScope.launch {
            // Re-evaluated on every change of either flow. Example: hasAuth false while in
            // SetupComplete restarts, as does hasAuth true while in RequiresSetup. reset cancels
            // this very job, but cancellation is cooperative, so the following initialize still
            // runs and installs a new collector.
            combine(hasAuthState.filterNotNull(), state) { hasAuth, authState ->
                // Start over when the configured authentication disappears while the state relies on it, or
                // appears (set up by another controller of the account) while this one still offers the set-up.
                if (!hasAuth && authState.requiresAuthEnabled || hasAuth && authState == BiometricAuthState.RequiresSetup) {
                    reset()
                    initialize()
                }
            }.collect()
        }

        execute(
            onComplete = {
                currentState = it
            },
            onError = {
                currentState = BiometricAuthState.NotAvailable(
                    reason = BiometricAuthResult.Error.Other(it)
                )
            }
        ) {
            // Only strong biometrics count, so devices with only weaker sensors fall into the
            // error branch.
            val canAuthenticateStatus = withContext(workloadDispatcher) {
                biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            }

            when (canAuthenticateStatus) {
                // Hardware is ready, so whether the account already has biometric auth decides
                // between SetupComplete and RequiresSetup.
                BiometricManager.BIOMETRIC_SUCCESS -> {
                    val hasAuth = withContext(workloadDispatcher) {
                        onHasAuthConfigured()
                    }
                    when {
                        hasAuth -> BiometricAuthState.SetupComplete

                        else -> BiometricAuthState.RequiresSetup
                    }
                }

                else -> {
                    // Every other status ends in NotAvailable; only NotEnrolled has a side effect.
                    val authErrorResult = resolveBiometricAuthResultError(
                        biometricErrorCode = canAuthenticateStatus
                    )
                    when (authErrorResult) {
                        is BiometricAuthResult.Error.NotEnrolled -> {
                            // These two hooks run on the scope's own dispatcher, not on
                            // workloadDispatcher.
                            val hasAuth = onHasAuthConfigured()
                            when {
                                hasAuth -> {
                                    // Removing the configuration here means that once a
                                    // fingerprint or face is enrolled again, initialize lands on
                                    // RequiresSetup rather than SetupComplete.
                                    onDisableAuthentication()
                                }
                            }
                        }

                        else -> Unit
                    }

                    BiometricAuthState.NotAvailable(authErrorResult)
                }
            }
        }
    }

    // Accepted in any state and needed before initialize can be called again. It does not touch
    // operations already queued in execute.
    override fun reset() {
        hasAuthMonitoringJob?.cancel()
        cancelPendingAuthRequest()
        currentState = BiometricAuthState.None
    }

    private fun cancelPendingAuthRequest() {
        pendingAuthRequest?.cancel()
        pendingAuthRequest = null
    }

    // Authentication is offered only once setup is complete.
    override fun startAuthentication() {
        currentState.expect(BiometricAuthState.SetupComplete::class)

        currentState = BiometricAuthState.StartingAuthentication
        execute(
            onComplete = {
                val (request: AuthRequest?, operation: BiometricPrompt.CryptoObject?) = it
                if (request != null) {
                    // Prompt errors cancel the request and end with the mapped result, while
                    // non-matching biometric attempts are ignored so the same prompt stays open.
                    val callback: PendingAuthenticationStateCallback = PendingAuthenticationStateCallback(
                        viewModel2 = this,
                        onAuthenticationError = { vm, result ->
                            vm.cancelPendingAuthRequest()
                            vm.currentState = BiometricAuthState.AuthenticationComplete(result)
                        },
                        onAuthenticationSucceeded = { vm, result -> vm.finishAuthentication() },
                        onAuthenticationFailed = { }
                    )
                    currentState = BiometricAuthState.AuthenticationStarted(
                        authResultCallback = callback,
                        cryptoObject = operation
                    )
                    pendingAuthRequest = request
                } else {
                    // A null request here comes only from the lockout short-circuit below.
                    currentState = BiometricAuthState.AuthenticationComplete(
                        result = BiometricAuthResult.CredentialsUnlockRequired
                    )
                }
            },
            onError = {
                val authResult = when (it) {
                    is ExternalAuthenticationInvalidatedException -> BiometricAuthResult.Error.ExternalAuthInvalidated
                    else -> BiometricAuthResult.Error.Other(it)
                }
                currentState = BiometricAuthState.AuthenticationComplete(
                    result = authResult
                )
            }
        ) {
            // Checked first so onStartAuthentication is not invoked when the account credentials
            // must be unlocked again.
            if (credentialsUnlockRequired()) {
                return@execute null to null
            }

            val authRequest = withContext(workloadDispatcher) {
                onStartAuthentication()
            }
            withAuthenticationOperation(authRequest)
        }
    }

    // SetupFailed is accepted so setup can be retried. credentials are passed untouched to
    // onStartSetup.
    override fun startSetup(credentials: Any?) {
        currentState.expect(BiometricAuthState.RequiresSetup::class, BiometricAuthState.SetupFailed::class)
        currentState = BiometricAuthState.StartingSetup
        execute(
            onComplete = {
                val (request: AuthRequest, operation: BiometricPrompt.CryptoObject?) = it
                val callback: PendingAuthenticationStateCallback = PendingAuthenticationStateCallback(
                    viewModel2 = this,
                    onAuthenticationError = { vm, result ->
                        vm.cancelPendingAuthRequest()
                        vm.currentState = BiometricAuthState.SetupFailed(result)
                    },
                    onAuthenticationSucceeded = { vm, result -> vm.finishSetup() },
                    onAuthenticationFailed = { }
                )
                currentState = BiometricAuthState.SetupStarted(
                    authResultCallback = callback,
                    cryptoObject = operation
                )
                pendingAuthRequest = request
            },
            onError = {
                currentState = BiometricAuthState.SetupFailed(
                    reason = BiometricAuthResult.Error.Other(it)
                )
            }
        ) {
            val authRequest = withContext(workloadDispatcher) {
                onStartSetup(credentials)
            }
            withAuthenticationOperation(authRequest)
        }
    }

    // Holds the controller weakly and acts on an event only while the controller's state is a
    // PendingAuthenticationState whose callback is this exact instance, so events from a
    // superseded prompt are dropped.
    class PendingAuthenticationStateCallback(
        viewModel2: DefaultBiometricAuthController,
        private val onAuthenticationError: (DefaultBiometricAuthController, BiometricAuthResult) -> Unit,
        private val onAuthenticationSucceeded: (DefaultBiometricAuthController, BiometricPrompt.AuthenticationResult) -> Unit,
        private val onAuthenticationFailed: (DefaultBiometricAuthController) -> Unit
    ) : BiometricPrompt.AuthenticationCallback() {
        private val viewModelRef: WeakReference<DefaultBiometricAuthController> =
            WeakReference(viewModel2)

        /**
         * Used for non-terminal events, so it leaves the weak reference in place.
         */
        private inline fun callVmCallback(action: (DefaultBiometricAuthController) -> Unit) {
            viewModelRef.get()?.let { currentViewModel ->
                val state =
                    currentViewModel.state.value as? BiometricAuthState.PendingAuthenticationState
                if (state?.authResultCallback === this) {
                    action(currentViewModel)
                }
            }
        }

        /**
         * A terminal event: the finally clears the reference, so any later events on this instance
         * do nothing, even if the identity check failed.
         */
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            try {
                viewModelRef.get()?.let { currentViewModel ->
                    val state =
                        currentViewModel.state.value as? BiometricAuthState.PendingAuthenticationState
                    if (state?.authResultCallback === this) {
                        val authResult = when (errorCode) {
                            // The three user- or system-initiated cancels become Cancelled; other
                            // codes, such as ERROR_LOCKOUT, go through
                            // resolveBiometricAuthResultError and become InLockout.
                            BiometricPrompt.ERROR_CANCELED,
                            BiometricPrompt.ERROR_USER_CANCELED,
                            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> BiometricAuthResult.Cancelled

                            else -> resolveBiometricAuthResultError(
                                biometricErrorCode = errorCode
                            )
                        }
                        onAuthenticationError(currentViewModel, authResult)
                    }
                }
            } finally {
                viewModelRef.clear()
            }
        }

        /**
         * Because the reference is not cleared, later success or error events from the same prompt
         * are still handled.
         */
        override fun onAuthenticationFailed() {
            // The current state is still PendingAuthenticationState. Failed authentication result does not clear the pending state.
            callVmCallback { onAuthenticationFailed(it) }
        }

        /**
         * Terminal like onAuthenticationError; the handler supplied by the controller decides what
         * follows, here finishSetup or finishAuthentication.
         */
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            try {
                viewModelRef.get()?.let { currentViewModel ->
                    val state =
                        currentViewModel.state.value as? BiometricAuthState.PendingAuthenticationState
                    if (state?.authResultCallback === this) {
                        onAuthenticationSucceeded(currentViewModel, result)
                    }
                }
            } finally {
                viewModelRef.clear()
            }
        }
    }

    companion object {
        /**
         * True only for states that assume biometric auth is already configured. Because the when
         * is used as a value with no else branch, adding a new state fails compilation until it is
         * classified here.
         */
        @Suppress("KotlinConstantConditions")
        val BiometricAuthState.requiresAuthEnabled: Boolean
            get() = when (this) {
                BiometricAuthState.Initializing,
                BiometricAuthState.None -> false

                is BiometricAuthState.NotAvailable,
                BiometricAuthState.RequiresSetup,
                BiometricAuthState.StartingSetup,
                is BiometricAuthState.SetupStarted,
                BiometricAuthState.CompletingSetup,
                is BiometricAuthState.SetupFailed -> false

                BiometricAuthState.SetupComplete,
                BiometricAuthState.StartingAuthentication,
                is BiometricAuthState.AuthenticationStarted,
                BiometricAuthState.CompletingAuthentication,
                is BiometricAuthState.AuthenticationComplete -> true
            }

        /**
         * Folds BiometricManager availability codes and BiometricPrompt error codes into one error
         * type; unknown codes become Other(null).
         */
        private fun resolveBiometricAuthResultError(biometricErrorCode: Int): BiometricAuthResult.Error {
            val authErrorResult: BiometricAuthResult.Error = when (biometricErrorCode) {
                BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED,
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> BiometricAuthResult.Error.NoHardware

                BiometricPrompt.ERROR_LOCKOUT,
                BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                    BiometricAuthResult.Error.InLockout
                }

                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
                BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                    BiometricAuthResult.Error.Unavailable
                }

                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                    BiometricAuthResult.Error.NotEnrolled
                }

                // Passing a success status is a caller error and throws IllegalArgumentException.
                BiometricManager.BIOMETRIC_SUCCESS -> throw IllegalArgumentException("Not an error code.")
                else -> BiometricAuthResult.Error.Other(null)
            }
            return authErrorResult
        }
    }
}
