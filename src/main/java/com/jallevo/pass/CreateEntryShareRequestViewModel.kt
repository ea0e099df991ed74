/*
 * View model with a Unit result type that starts a share key exchange through SharesManager.
 */
package com.jallevo.pass

import com.jallevo.Options
import com.jallevo.compose.viewmodel.OperationViewModel

public class CreateEntryShareRequestViewModel(manager: SharesManager) :
    OperationViewModel<Unit, SharesManager>(manager) {

    /**
     * Arguments pass through unchanged; a null targetEntryIds is forwarded as null.
     */
    public fun startKeyExchange(
        toUserId: Long,
        permissions: Options<SharePermission>,
        password: String,
        targetEntryIds: Iterable<Long>? = null
    ) {
        executeOperation {
            startKeysExchange(toUserId, permissions, password, targetEntryIds)
        }
    }
}
