/*
 * Fetches or creates the owner-scoped ActionStateViewModel keyed by EntryRecord's canonical name
 * and the tag, and hands it out as an ActionsController.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController

internal class ThirdCreateEntryActionsController(
    private val owner: ViewModelStoreOwner,
    private val tag: String?
) : () -> ActionsController<EntryRecord> {

    override fun invoke(): ActionsController<EntryRecord> {
        // A null tag leaves only the class-name key, and the same key reuses the stored view model
        // instead of making a new one.
        return ViewModelProvider.create(owner)[
                "com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>" +
                        "${tag ?: ""}",
                ActionStateViewModel::class
        ] as ActionsController<EntryRecord>
    }
}
