/*
 * A view model with Unit results over a SharesManager; stopShare runs the stop-sharing call for an
 * entry and user through executeOperation.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

class StopEntryShareViewModel(
    manager: SharesManager
) : OperationViewModel<Unit, SharesManager>(manager) {

    fun stopShare(entryId: Long, userId: Long) {
        executeOperation {
            stopShare(entryId, userId)
        }
    }

}
