/*
 * Returns the ActionStateViewModel kept in the owner's ViewModel store under a key of
 * EntryRecord's canonical name plus the tag, typed as an ActionsController.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController

internal class CreateEntryActionsController(
    private val owner: ViewModelStoreOwner,
    private val tag: String?
) : () -> ActionsController<EntryRecord> {

    override fun invoke(): ActionsController<EntryRecord> {
        // A null tag adds nothing to the key, so an equal owner and tag get back one stored
        // instance.
        return ViewModelProvider.create(owner)[
                "com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>" +
                        "${tag ?: ""}",
                ActionStateViewModel::class
        ] as ActionsController<EntryRecord>
    }
}
