/*
 * Gets a shared ActionsController for entry records from a ViewModelStoreOwner's store, so
 * repeated calls with the same owner and key return the same ActionStateViewModel instance.
 */
package com.jallevo.pass

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController

private class ActionsControllerProvider(
    private val owner: ViewModelStoreOwner,
    private val key: String?,
) : () -> ActionsController<EntryRecord> {
    override fun invoke(): ActionsController<EntryRecord> {
        val localOwner = owner
        val localKey = key

        val modelClass = ActionStateViewModel::class.java
        // It uses the owner's default factory and creation extras when it has them, and otherwise
        // NewInstanceFactory and empty extras. The store key wraps the optional key between the
        // class name and the suffix "key", so a null key and an empty key share one model; for
        // example, key "a" ends in ">akey".
        return ViewModelProvider(
            store = localOwner.viewModelStore,
            factory = (localOwner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelProviderFactory
                ?: ViewModelProvider.NewInstanceFactory.instance,
            defaultCreationExtras = (owner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty,
        )["com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>${localKey ?: ""}key", modelClass] as ActionsController<EntryRecord>
    }
}
