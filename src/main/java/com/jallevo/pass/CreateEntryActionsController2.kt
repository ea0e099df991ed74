/*
 * Gets the ActionStateViewModel from the owner's ViewModel store under a key of EntryRecord's
 * canonical name plus the tag, as an ActionsController.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController

internal class SecondCreateEntryActionsController(
    private val owner: ViewModelStoreOwner,
    private val tag: String?
) : () -> ActionsController<EntryRecord> {

    override fun invoke(): ActionsController<EntryRecord> {
        // This key is built the same way as CreateEntryActionsController's, so for an equal owner
        // and tag both return the same instance.
        return ViewModelProvider.create(owner)[
                "com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>" +
                        "${tag ?: ""}",
                ActionStateViewModel::class
        ] as ActionsController<EntryRecord>
    }
}
