/*
 * Changes the permissions one user holds on a shared entry by calling SharesManager.updateShare
 * inside the inherited executeOperation.
 */
package com.jallevo.pass

import com.jallevo.Options
import com.jallevo.compose.viewmodel.OperationViewModel

internal class ManageEntryShareAccessViewModel(
    manager: SharesManager,
) : OperationViewModel<Unit, SharesManager>(manager) {

    fun changePermissions(
        entryId: Long,
        userId: Long,
        newPermissions: Options<SharePermission>,
    ) {
        // The block's receiver is bound to manager and used for the update call.
        executeOperation { val manager = this
            manager.updateShare(
                entryId = entryId,
                toUserId = userId,
                permissions = newPermissions,
            )
        }
    }
}
