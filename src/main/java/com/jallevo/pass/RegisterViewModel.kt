/*
 * Drives an account registration flow as a small state machine whose current step is held in
 * Compose state. Each action hands a call on the AccountManager to execute from
 * ExecutionViewModel, along with callbacks that set the running, success or failure state. Either
 * start or resume must come first, because the later steps read the pending request back out of
 * the current state. reset returns the model to None.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.ExecutionViewModel
import com.jallevo.pass.AccountSetupState.FinishFailed
import com.jallevo.pass.AccountSetupState.FinishSuccess
import com.jallevo.pass.AccountSetupState.Finishing
import com.jallevo.pass.AccountSetupState.InitializationFailed
import com.jallevo.pass.AccountSetupState.InitializationSuccess
import com.jallevo.pass.AccountSetupState.Initializing
import com.jallevo.pass.AccountSetupState.ResendingCode
import com.jallevo.pass.AccountSetupState.ResendingCodeFailed
import com.jallevo.pass.AccountSetupState.ResendingCodeSuccess
import com.jallevo.pass.AccountSetupState.VerifyFailed
import com.jallevo.pass.AccountSetupState.VerifySuccess
import com.jallevo.pass.AccountSetupState.Verifying
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountOperation
import androidx.compose.runtime.mutableStateOf
import com.jallevo.pass.AccountSetupState.Companion.email
import com.jallevo.pass.AccountSetupState.Companion.requireRequest

class RegisterViewModel(
    accountManager: AccountManager
) : ExecutionViewModel<AccountManager>(accountManager) {

    /**
     * The state is held in mutableStateOf, so Compose code that reads currentState sees each
     * change.
     */
    private val currentStateHolder = mutableStateOf<AccountSetupState>(AccountSetupState.None)

    private fun setCurrentState(state: AccountSetupState) {
        currentStateHolder.value = state
    }

    val currentState: AccountSetupState
        get() = currentStateHolder.value

    fun checkValidationCode(code: String) {
        // The onRunning callback replaces the state with Verifying, built from the old state's
        // request. The other callbacks then read the request from whatever state that step left.
        execute(onRunning = {
            setCurrentState(Verifying(currentState.requireRequest, code))
        }, onSuccess = {
            setCurrentState(VerifySuccess(currentState.requireRequest))
        }, onError = {
            setCurrentState(VerifyFailed(it, currentState.requireRequest, code))
        }) {
            enterRegistrationCode(currentState.requireRequest.id, code)
        }
    }

    /**
     * If no email can be read from the state at that point, onSuccess stores an empty string.
     */
    fun finish(password: String) {
        execute(onRunning = {
            setCurrentState(Finishing(currentState.requireRequest))
        }, onSuccess = {
            setCurrentState(FinishSuccess(currentState.email ?: "", it))
        }, onError = {
            setCurrentState(FinishFailed(it, currentState.requireRequest))
        }) {
            finishRegistrationRequest(currentState.requireRequest.id, password, true)
        }
    }

    fun resendCode() {
        // The email is captured before execute runs. It throws if the state holds no email.
        val email = currentState.email ?: throw IllegalStateException("Not initialized or already finished.")
        execute(onRunning = {
            setCurrentState(ResendingCode(currentState.requireRequest))
        }, onSuccess = {
            setCurrentState(ResendingCodeSuccess(it))
        }, onError = {
            setCurrentState(ResendingCodeFailed(currentState.requireRequest, it))
        }) {
            // On success, the newly returned request replaces the old one.
            createRegistrationRequest(email)
        }
    }

    fun reset() {
        // Calls cancel on the base class before the state is cleared.
        cancel()
        setCurrentState(AccountSetupState.None)
    }

    fun resume(request: AccountOperation) {
        // check throws IllegalStateException unless the state is None, so resume is accepted only
        // on a fresh or reset model.
        check(currentState == AccountSetupState.None)
        setCurrentState(AccountSetupState.InitializationSuccess(request))
    }

    /**
     * Unlike resume, start does not check the current state.
     */
    fun start(email: String) {
        execute(onRunning = {
            setCurrentState(Initializing(email))
        }, onSuccess = {
            setCurrentState(InitializationSuccess(it))
        }, onError = {
            setCurrentState(InitializationFailed(it, email))
        }) {
            createRegistrationRequest(email)
        }
    }
}
