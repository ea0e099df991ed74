/*
 * Hands out the owner's ActionStateViewModel for share-request actions, stored under a key of
 * EntryRecord's canonical name plus the tag.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController

internal class CreateEntryShareRequestActionsController(
    private val owner: ViewModelStoreOwner,
    private val tag: String?
) : () -> ActionsController<EntryRecord> {

    override fun invoke(): ActionsController<EntryRecord> {
        // The key format matches the other entry controllers, so an equal owner and tag share one
        // instance with them.
        return ViewModelProvider.create(owner)[
                "com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>" +
                        "${tag ?: ""}",
                ActionStateViewModel::class
        ] as ActionsController<EntryRecord>
    }
}
