/*
 * Supplier that gets the entry-record actions controller from the owner's view-model store. It
 * builds the same key as the manage-tags provider, so for one owner and tag both suppliers return
 * the same instance.
 */
package com.jallevo.pass

import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class TagOperationErrorActionsProvider(
    private val owner: ViewModelStoreOwner,
    private val tag: String?
) : () -> ActionsController<EntryRecord> {
    override fun invoke(): ActionsController<EntryRecord> {
        // If the owner has no default factory, it falls back to a no-argument factory and empty
        // extras.
        val viewModelProvider = ViewModelProvider(
            owner.viewModelStore,
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else NewInstanceFactory(),
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        )
        // A null tag leaves only the class name in the key. For example, it gives
        // "com.jallevo.ActionController<com.jallevo.pass.EntryRecord>key".
        return viewModelProvider.get(
            "com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>${tag.orEmpty()}key",
            ActionStateViewModel::class
        ) as ActionsController<EntryRecord>
    }
}
