/*
 * Runs the account reset flow as a chain of states. start opens a reset request for an email,
 * checkValidationCode checks a code against that request's id, finish sets the new password, and
 * resendCode asks again for the same email. Each step goes through execute, whose onRunning,
 * onSuccess and onError callbacks replace currentState, which is the one state the UI watches. The
 * later steps read the request back from currentState, so start must have succeeded first.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jallevo.compose.viewmodel.ExecutionViewModel
import com.jallevo.pass.AccountSetupState.Companion.email
import com.jallevo.pass.AccountSetupState.Companion.requireRequest
import com.jallevo.pass.accounts.AccountManager

class ResetAccountViewModel(
    accountManager: AccountManager
) : ExecutionViewModel<AccountManager>(accountManager) {

    /**
     * Backed by Compose state, so each assignment made in the callbacks below is seen by
     * composables; it starts as None.
     */
    var currentState: AccountSetupState by mutableStateOf(AccountSetupState.None)

    fun start(email: String) {
        execute(
            onRunning = {
                currentState = AccountSetupState.Initializing(email)
            },
            onSuccess = {
                currentState = AccountSetupState.InitializationSuccess(accountSetupRequest = it)
            },
            onError = {
                currentState = AccountSetupState.InitializationFailed(
                    error = it,
                    email = email
                )
            },
            operation = {
                createAccountResetRequest(email)
            })
    }

    /**
     * Each running and failed state keeps the request taken from the state before it, so later
     * steps and a resend can still read it; the failed state also keeps the code that was entered.
     */
    fun checkValidationCode(code: String) {
        execute(onRunning = {
            currentState = AccountSetupState.Verifying(currentState.requireRequest, code)
        }, onSuccess = {
            currentState = AccountSetupState.VerifySuccess(currentState.requireRequest)
        }, onError = {
            currentState =
                AccountSetupState.VerifyFailed(it, currentState.requireRequest, code)
        }, operation = {
            enterAccountResetCode(currentState.requireRequest.id, code)
        })
    }

    /**
     * setDefault is always passed as true; on success the returned value is stored as the seed,
     * together with the email read from the current state.
     */
    fun finish(password: String) {
        execute(
            onRunning = {
                currentState = AccountSetupState.Finishing(currentState.requireRequest)
            },
            onSuccess = {
                currentState =
                    AccountSetupState.FinishSuccess(email = currentState.email ?: "", seed = it)
            },
            onError = {
                currentState = AccountSetupState.FinishFailed(
                    error = it,
                    accountSetupRequest = currentState.requireRequest
                )
            },
            operation = {
                finishAccountResetRequest(
                    requestId = currentState.requireRequest.id,
                    password = password,
                    setDefault = true
                )
            })
    }

    fun resendCode() {
        // Read before execute, so with no email in the state this throws at once and currentState
        // stays as it was; a success swaps in the newly created request.
        val email = currentState.email ?: error("Not initialized or already finished.")
        execute(
            onRunning = {
                currentState =
                    AccountSetupState.ResendingCode(currentState.requireRequest)
            },
            onSuccess = {
                currentState = AccountSetupState.ResendingCodeSuccess(accountSetupRequest = it)
            },
            onError = {
                currentState =
                    AccountSetupState.ResendingCodeFailed(
                        currentState.requireRequest, it)
            },
            operation = {
                createAccountResetRequest(
                    email = email
                )
            })
    }

    fun reset() {
        // Calls the base cancel before setting None, so the flow can begin again with start.
        super.cancel()
        currentState = AccountSetupState.None
    }

}
