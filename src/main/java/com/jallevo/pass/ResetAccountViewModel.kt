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
     * Compose-observable state; every step below replaces it, and later steps read the request or
     * email back from it.
     */
    var currentState: AccountSetupState by mutableStateOf(AccountSetupState.None)

    /**
     * The email is captured so the failed state can still carry it after a failed request.
     */
    fun start(email: String) {
        execute(
            doOnStart = {
                currentState = AccountSetupState.Initializing(email)
            },
            doOnSuccess = {
                currentState = AccountSetupState.InitializationSuccess(operation = it)
            },
            doOnError = {
                currentState = AccountSetupState.InitializationFailed(
                    error = it,
                    email = email
                )
            },
            block = {
                createAccountResetRequest(email)
            })
    }

    /**
     * Needs a state that carries a request, normally after start or resendCode succeeded; a
     * failure keeps the entered code.
     */
    fun checkValidationCode(code: String) {
        execute(doOnStart = {
            currentState = AccountSetupState.Verifying(currentState.requireRequest, code)
        }, doOnSuccess = {
            currentState = AccountSetupState.VerifySuccess(currentState.requireRequest)
        }, doOnError = {
            currentState =
                AccountSetupState.VerifyFailed(it, currentState.requireRequest, code)
        }, block = {
            enterAccountResetCode(currentState.requireRequest.id, code)
        })
    }

    fun finish(password: String) {
        execute(
            doOnStart = {
                currentState = AccountSetupState.Finishing(currentState.requireRequest)
            },
            doOnSuccess = {
                currentState =
                    AccountSetupState.FinishSuccess(email = currentState.email ?: "", seed = it)
            },
            doOnError = {
                currentState = AccountSetupState.FinishFailed(
                    error = it,
                    request = currentState.requireRequest
                )
            },
            block = {
                finishAccountResetRequest(
                    id = currentState.requireRequest.id,
                    password = password,
                    keepLoggedInOnActiveDevices = true
                )
            })
    }

    fun resendCode() {
        // Read before execute, so a state without an email fails here, before any callback runs.
        val email = currentState.email ?: error("Not initialized or already finished.")
        execute(
            doOnStart = {
                currentState =
                    AccountSetupState.ResendingCode(currentState.requireRequest)
            },
            doOnSuccess = {
                currentState = AccountSetupState.ResendingCodeSuccess(request = it)
            },
            doOnError = {
                currentState =
                    AccountSetupState.ResendingCodeFailed(
                        currentState.requireRequest, it)
            },
            block = {
                createAccountResetRequest(
                    email = email
                )
            })
    }

    fun reset() {
        // Cancels running work before returning to None.
        super.cancel()
        currentState = AccountSetupState.None
    }

}
