package com.jallevo.pass

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController

private class EntryRecordActionsControllerFactory(
    private val owner: ViewModelStoreOwner,
    val tag: String?
) : () -> ActionsController<EntryRecord> {
    /**
     * Tag "a" gives the key "com.jallevo.ActionController<com.jallevo.pass.EntryRecord>akey". A null
     * tag and an empty tag both end in ">key", so they share one view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ActionsController<EntryRecord> {
        // One view model per record type and tag within the owner's store
        return ViewModelProvider.create(owner)[
            "com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>${tag ?: ""}key",
            ActionStateViewModel::class
        ] as ActionsController<EntryRecord>
    }
}
