/*
 * Drives account deletion as a state machine that Compose reads through currentState. start
 * creates a delete request, resendCode creates it again, checkValidationCode submits the code, and
 * finish completes the deletion. Each step hands its work to execute on the AccountManager and
 * moves currentState through running, success and failed states. Later steps take the request id
 * and email from the current state, so start must have succeeded first.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jallevo.compose.viewmodel.ExecutionViewModel
import com.jallevo.pass.AccountSetupState.Companion.requireRequest
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry

class DeleteAccountViewModel(
    accountManager: AccountManager
) : ExecutionViewModel<AccountManager>(accountManager) {

    /**
     * Backed by Compose state, so the UI recomposes on each transition; only this class can set
     * it.
     */
    var currentState: AccountSetupState by mutableStateOf<AccountSetupState>(AccountSetupState.None)
        private set

    fun start(accountEntry: PasswordsAccountEntry) {
        execute(
            onRunning = {
                currentState = AccountSetupState.Initializing(accountEntry.email)
            }, onSuccess = {
                currentState = AccountSetupState.InitializationSuccess(it)
            }, onError = {
                currentState = AccountSetupState.InitializationFailed(it, accountEntry.email)
            }, operation = {
                createAccountDeleteRequest(accountEntry)
            })
    }

    fun resendCode(accountEntry: PasswordsAccountEntry) {
        // Only the untouched None state is rejected; failed states from start or earlier resends
        // still pass.
        if (currentState is AccountSetupState.None) {
            throw IllegalStateException("Not initialized.")
        }
        execute(
            onRunning = {
                currentState = AccountSetupState.ResendingCode(currentState.requireRequest)
            }, onSuccess = {
                currentState = AccountSetupState.ResendingCodeSuccess(it)
            }, onError = {
                currentState = AccountSetupState.ResendingCodeFailed(currentState.requireRequest, it)
            }, operation = {
                createAccountDeleteRequest(accountEntry)
            })
    }

    fun checkValidationCode(code: String) {
        execute(
            onRunning = {
                currentState = AccountSetupState.Verifying(currentState.requireRequest, code)
            }, onSuccess = {
                currentState = AccountSetupState.VerifySuccess(currentState.requireRequest)
            }, onError = {
                currentState = AccountSetupState.VerifyFailed(it, currentState.requireRequest, code)
            }, operation = {
                enterAccountDeleteCode(currentState.requireRequest.id, code)
            })
    }

    fun finish() {
        execute(
            onRunning = {
                currentState = AccountSetupState.Finishing(currentState.requireRequest)
            }, onSuccess = {
                currentState = AccountSetupState.FinishSuccess(currentState.requireRequest.email)
            }, onError = {
                currentState = AccountSetupState.FinishFailed(it, currentState.requireRequest)
            }, operation = {
                finishAccountDeleteRequest(currentState.requireRequest.id)
            })
    }
}
