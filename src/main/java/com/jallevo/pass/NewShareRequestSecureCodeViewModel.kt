/*
 * Lets a screen change the secure code and permissions of a key exchange with one user by running
 * the manager's updateKeysExchange inside the base class's executeOperation.
 */
package com.jallevo.pass

import com.jallevo.Options
import com.jallevo.compose.viewmodel.OperationViewModel

class NewShareRequestSecureCodeViewModel(
    manager: SharesManager,
) : OperationViewModel<Unit, SharesManager>(manager) {

    fun changeCode(
        userId: Long,
        newSecureCode: String,
        permissions: Options<SharePermission>
    ) {
        executeOperation {
            updateKeysExchange(
                userId,
                newSecureCode,
                permissions
            )
        }
    }
}
