/*
 * Starts a share for the resolved contact's user with the selected elements and options, unless an
 * operation is given.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.CreateEntrySharesViewModel
import com.jallevo.utils.Operation

internal fun startShareIfNoOperation(
    operation: Operation<EntryRecord, *>?,
    viewModel: CreateEntrySharesViewModel,
    resolvedContact: Contact,
    selectionViewModel: EntrySelectionViewModel,
    stateViewModel: EntryShareStateViewModel
) {
    // Any non-null operation, whatever its state, skips the share.
    if (operation == null) {
        viewModel.startShare(
            userId = resolvedContact.userId,
            targets = selectionViewModel.elements,
            permissions = stateViewModel.selectedOptions
        )
    }
}
