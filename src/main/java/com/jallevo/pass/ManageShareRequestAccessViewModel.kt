/*
 * Changes the permissions tied to a user's key exchange by calling
 * SharesManager.updateKeysExchange inside the inherited executeOperation.
 */
package com.jallevo.pass

import com.jallevo.Options
import com.jallevo.compose.viewmodel.OperationViewModel

internal class ManageShareRequestAccessViewModel(
    manager: SharesManager,
) : OperationViewModel<Unit, SharesManager>(manager) {

    /**
     * No entry id is involved here; the change is keyed by user alone.
     */
    fun changePermissions(
        userId: Long,
        newPermissions: Options<SharePermission>,
    ) {
        executeOperation { val manager = this
            manager.updateKeysExchange(
                userId,
                permissions = newPermissions
            )
        }
    }
}
