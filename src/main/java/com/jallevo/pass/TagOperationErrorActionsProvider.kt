package com.jallevo.pass

import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController
import unnamed.a12
import unnamed.dc2
import unnamed.pz3
import unnamed.xg9
import unnamed.zg9

internal class TagOperationErrorActionsProvider(
    private val owner: zg9,
    private val tag: String?
) : () -> ActionsController<EntryRecord> {
    override fun invoke(): ActionsController<EntryRecord> {
        // Uses the owner's default factory and extras when it provides them, and fallbacks
        // otherwise.
        val viewModelProvider = xg9(
            owner.viewModelStore,
            if (owner is pz3) owner.defaultViewModelProviderFactory else dc2.a,
            if (owner is pz3) owner.defaultViewModelCreationExtras else a12.a.b
        )
        // Same key format as ManageTagsScreensActionsProvider, so an equal tag returns that same
        // controller from this owner's store.
        return viewModelProvider.a(
            ActionStateViewModel::class,
            "com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>${tag.orEmpty()}key"
        ) as ActionsController<EntryRecord>
    }
}
