/*
 * Runs a login flow as a state machine whose current step lives in the Compose-observable
 * currentState. Each public action first checks that the current state allows it. It then hands a
 * suspending manager call to execute, whose onRunning, onSuccess and onError callbacks move the
 * state to a busy, a next or a failed state. The flow starts with startLogin and may pass through
 * two-factor verification. It then signs in by password, or by recovery words followed by setting
 * a new master password. A coroutine started at construction retries lifting an access
 * restriction, and reset returns the flow to None.
 */
package com.jallevo.pass.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.viewModelScope
import com.jallevo.compose.viewmodel.ExecutionViewModel
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountManager.Companion.awaitAccountState
import com.jallevo.pass.accounts.AccountManager.Companion.monitorStatus
import com.jallevo.pass.accounts.AccountOperation
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.RestrictedAccessException
import com.jallevo.pass.accounts.TwoFactorAuthenticationRequiredException
import com.jallevo.pass.login.LoginState.Companion.accountEntry
import com.jallevo.pass.login.LoginState.Companion.request
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class LoginViewModel(
    accountManager: AccountManager
) : ExecutionViewModel<AccountManager>(accountManager) {

    /**
     * Only this class can assign the state, and the snapshotFlow in init observes every
     * assignment.
     */
    var currentState: LoginState by mutableStateOf(LoginState.None)
        private set

    /**
     * This is read again on each access, so inside a callback it reflects the state at that
     * moment. It throws IllegalStateException when the current state carries no request.
     */
    private val currentRequest: AccountOperation
        get() = currentState.request ?: throw IllegalStateException()

    init {
        // Retries lifting the restriction once the account leaves the limited state.
        viewModelScope.launch {
            // collectLatest cancels the status monitor started for an earlier state as soon as a
            // newer state arrives. Only one AccessRestricted entry is watched at a time.
            snapshotFlow { currentState }
                .collectLatest {
                    if (it is LoginState.AccessRestricted) {
                        // The filter passes only a transition out of Limited, not repeated reports
                        // of an already unlocked state.
                        manager.monitorStatus(it.accountEntry)
                            .filter { it.previous == AccountState.Limited && it.current != AccountState.Limited }
                            .collect {
                                // The flow may not yet have delivered a newer state. This re-check
                                // keeps the check inside liftAccessRestrictions from throwing.
                                if (currentState is LoginState.AccessRestricted) {
                                    liftAccessRestrictions()
                                }
                            }
                    }
                }
        }
    }

    fun liftAccessRestrictions() {
        // Callable from AccessRestricted, by the user or by the status monitor in init, and from
        // LiftingAccessRestrictionFailed when the user retries.
        check(currentState is LoginState.AccessRestricted || currentState is LoginState.LiftingAccessRestrictionFailed)
        // checkNotNull requires the current state to carry an account entry, or the callback
        // throws.
        execute(
            onRunning = {
                currentState = LoginState.LiftingAccessRestriction(currentRequest, checkNotNull(currentState.accountEntry))
            },
            onSuccess = {
                currentState = LoginState.SignedIn(it)
            },
            onError = {
                currentState = LoginState.LiftingAccessRestrictionFailed(
                    loginRequest = currentRequest,
                    accountEntry = checkNotNull(currentState.accountEntry),
                    error = it
                )
            }) {
            // currentRequest and accountEntry are read after this five-second wait, so they come
            // from whatever state is current then.
            delay(5000)
            // The result of liftAccessRestriction is what reaches onSuccess. Before that, also
            // waits up to five seconds for the entry to reach Unlocked.
            liftAccessRestriction(currentRequest.id, unlockAccount = true)
                .also { awaitAccountState(currentState.accountEntry!!, AccountState.Unlocked, 5.seconds) }
        }

    }

    fun reset() {
        // Cancels any running execution before the state returns to None. From None, startLogin is
        // accepted again.
        cancel()
        currentState = LoginState.None
    }

    fun setupMasterPassword(newPassword: String) {
        // Reached only after a recovery-words sign-in or a failed attempt at this step, since
        // those are the states the check accepts.
        check(currentState is LoginState.SetUpMasterPassword || currentState is LoginState.SettingMasterPasswordFailed)
        execute(
            onRunning = {
                currentState =
                    LoginState.SettingMasterPassword(currentRequest, checkNotNull(currentState.accountEntry))
            },
            onSuccess = {
                currentState = LoginState.SignedIn(it)
            },
            onError = {
                currentState =
                    LoginState.SettingMasterPasswordFailed(
                        loginRequest = currentRequest,
                        accountEntry = checkNotNull(currentState.accountEntry),
                        error = it
                    )
            }) {
            // With unlockAccount set, a successful recovery yields the value wrapped in SignedIn.
            finishAccountRecovery(
                requestId = currentRequest.id,
                newPassword = newPassword,
                unlockAccount = true
            )
        }
    }

    fun signInWithPassword(password: String) {
        // Accepts any state that carries a request, so a retry after a failure reuses the same
        // request.
        check(currentState is LoginState.WithRequest)
        execute(
            onRunning = {
                currentState = LoginState.SigningInWithPassword(currentRequest)
            },
            onSuccess = {
                currentState = LoginState.SignedIn(it)
            },
            onError = {
                currentState = when (it) {
                    is TwoFactorAuthenticationRequiredException ->
                        LoginState.TwoFactorAuthenticationRequired(it.loginRequest)

                    is RestrictedAccessException ->
                        LoginState.AccessRestricted(currentRequest, it.accountEntry)

                    else -> LoginState.PasswordSignInFailed(it, currentRequest)
                }
            }) {
            // The named arguments resolve to the manager's sign-in call, not to this method of the
            // same name.
            signInWithPassword(
                requestId = currentRequest.id,
                password = password,
                setDefault = true
            )
        }
    }

    fun signInWithRecoveryWords(recoveryWords: List<String>) {
        check(currentState is LoginState.WithRequest)
        execute(
            onRunning = {
                currentState = LoginState.SigningInWithRecoveryWords(currentRequest)
            },
            onSuccess = {
                currentState = LoginState.SetUpMasterPassword(
                    loginRequest = currentRequest,
                    accountEntry = it
                )
            },
            onError = {
                currentState = when (it) {
                    is TwoFactorAuthenticationRequiredException ->
                        LoginState.TwoFactorAuthenticationRequired(it.loginRequest)

                    is RestrictedAccessException ->
                        LoginState.AccessRestricted(currentRequest, it.accountEntry)

                    else -> LoginState.RecoveryWordsSignInFailed(currentRequest, it)
                }
            }) {
            signInWithRecoveryWords(
                requestId = currentRequest.id,
                recoveryWords = recoveryWords,
                setDefault = true
            )
        }
    }

    fun startLogin(email: String, target: PasswordsAccountEntry? = null) {
        // Only a fresh start or a retry after a failed initialization is accepted. A retry passes
        // the email and target again.
        check(currentState is LoginState.None || currentState is LoginState.InitializationFailed)
        execute(onRunning = {
            currentState = LoginState.Initializing(email, target)
        }, onSuccess = {
            currentState = LoginState.Initialized(it)
        }, onError = {
            currentState = when (it) {
                is TwoFactorAuthenticationRequiredException ->
                    LoginState.TwoFactorAuthenticationRequired(it.loginRequest)

                else ->
                    LoginState.InitializationFailed(it, email, target)
            }
        }) {
            startSignIn(email, target)
        }
    }

    fun verifyTwoFactorWithCode(code: String, trustDevice: Boolean) {
        check(currentState is LoginState.TwoFactorAuthenticationRequired || currentState is LoginState.TwoFactorVerificationFailed)
        execute(
            onRunning = {
                currentState = LoginState.VerifyingTwoFactorCode(currentRequest)
            },
            onSuccess = {
                currentState = LoginState.Initialized(it)
            },
            onError = {
                currentState = LoginState.TwoFactorCodeVerificationFailed(it, currentRequest)
            }) {
            verifyTwoFactorWithCode(
                requestId = currentRequest.id,
                code = code,
                trustDevice = trustDevice
            )
        }
    }

    fun verifyTwoFactorWithRecoveryCode(recoveryCode: String) {
        check(currentState is LoginState.TwoFactorAuthenticationRequired || currentState is LoginState.TwoFactorVerificationFailed)
        execute(
            onRunning = {
                currentState = LoginState.VerifyingTwoFactorCode(currentRequest)
            },
            onSuccess = {
                currentState = LoginState.Initialized(it)
            },
            onError = {
                currentState = LoginState.TwoFactorRecoveryCodeVerificationFailed(it, currentRequest)
            }) {
            // trustDevice is always false on this path, unlike code verification, where the caller
            // chooses.
            verifyTwoFactorWithRecoveryCode(
                requestId = currentRequest.id,
                recoveryCode = recoveryCode,
                trustDevice = false
            )
        }
    }


}
