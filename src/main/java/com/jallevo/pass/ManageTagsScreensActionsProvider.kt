package com.jallevo.pass

import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController
import unnamed.a12
import unnamed.dc2
import unnamed.pz3
import unnamed.xg9
import unnamed.zg9

internal class ManageTagsScreensActionsProvider(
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
        // The key combines the record class name and tag, so equal tags get one shared controller.
        // A null tag counts as empty.
        return viewModelProvider.a(
            ActionStateViewModel::class,
            "com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>${tag.orEmpty()}key"
        ) as ActionsController<EntryRecord>
    }
}
