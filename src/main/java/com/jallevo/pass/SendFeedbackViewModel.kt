/*
 * Runs feedback submission on AccountManager as a tracked operation, and resets the operation
 * state so that the screen can retry.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.pass.accounts.AccountManager

class SendFeedbackViewModel(accountManager: AccountManager) :
    OperationViewModel<Unit, AccountManager>(accountManager) {

    fun sendFeedback(email: String, category: String, message: String, name: String? = null) {
        executeOperation { sendFeedback(email, category, message, name) }
    }

    fun clearState() {
        reset()
    }

}
