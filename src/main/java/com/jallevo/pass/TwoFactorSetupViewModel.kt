/*
 * Drives two-factor setup for one account by calling AccountManager through the inherited execute,
 * and publishes each step as currentState, which the UI observes. startSetup starts setup with the
 * password, then fetches the secret for the new operation id. finishSetup then sends the stored
 * request id with the user's verification code and ends in Complete with the backup codes.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jallevo.compose.viewmodel.ExecutionViewModel
import com.jallevo.pass.TwoFactorSetupState.Companion.requestId
import com.jallevo.pass.TwoFactorSetupState.Companion.secret
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlin.reflect.KClass

internal class TwoFactorSetupViewModel(
    manager: AccountManager,
    val accountEntry: PasswordsAccountEntry
) : ExecutionViewModel<AccountManager>(manager) {

    /**
     * The setter is private, so the state can only change through startSetup and finishSetup.
     */
    var currentState: TwoFactorSetupState by mutableStateOf(TwoFactorSetupState.None)
        private set

    /**
     * Compares the exact runtime class of currentState with the allowed classes. A call made in
     * the wrong state throws IllegalStateException; for example, calling finishSetup before
     * startSetup gives "Expected states: [Started, FinishFailed]. Actual: None".
     */
    private fun <T : TwoFactorSetupState> expect(vararg states: KClass<out T>) {
        check(states.any { it == currentState::class }) {
            "Expected states: ${
                states.joinToString(prefix = "[", postfix = "]") {
                    it.simpleName ?: ""
                }
            }. Actual: ${currentState::class.simpleName}"
        }
    }

    /**
     * Allowed only from None or StartFailed, so a failed start can be retried.
     */
    fun startSetup(password: String) {
        expect(
            TwoFactorSetupState.None::class,
            TwoFactorSetupState.StartFailed::class
        )
        execute(
            operation = {
                val operation = manager.startTwoFactorSetup(accountEntry, password)
                val secret = manager.getTwoFactorSecret(operation.id)
                operation to secret
            },
            onRunning = {
                currentState = TwoFactorSetupState.Starting
            },
            onSuccess = { (operation, secret) ->
                currentState = TwoFactorSetupState.Started(operation.id, secret)
            },
            onError = { error ->
                currentState = TwoFactorSetupState.StartFailed(error)
            }
        )
    }

    /**
     * Allowed only from Started or FinishFailed, so a wrong verification code can be retried with
     * the same request.
     */
    fun finishSetup(verificationCode: String) {
        expect(
            TwoFactorSetupState.Started::class,
            TwoFactorSetupState.FinishFailed::class
        )
        // The !! reads hold because of the check above. Started, FinishFailed and Finishing all
        // carry requestId and secret, so whichever of them is current when these lambdas run, both
        // values exist and are copied into the next state.
        execute(
            operation = {
                manager.finishTwoFactorSetup(currentState.requestId!!, verificationCode)
            },
            onRunning = {
                currentState = TwoFactorSetupState.Finishing(
                    requestId = currentState.requestId!!,
                    secret = currentState.secret!!
                )
            },
            onSuccess = {
                currentState = TwoFactorSetupState.Complete(it)
            },
            onError = { error ->
                currentState = TwoFactorSetupState.FinishFailed(
                    error,
                    requestId = currentState.requestId!!,
                    secret = currentState.secret!!
                )
            }
        )
    }
}
