/*
 * Returns an ActionsController for EntryRecord by asking the owner's ViewModelStore for an
 * ActionStateViewModel. Repeated calls with the same owner and tag get the same instance back.
 */
package com.jallevo.pass

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController

private class ActionsControllerFactory(
    private val owner: ViewModelStoreOwner,
    private val tag: String?,
) : Function0<ActionsController<EntryRecord>> {
  override fun invoke(): ActionsController<EntryRecord> {
    // Owners without a default factory fall back to NewInstanceFactory, which needs a no-argument
    // constructor, and to empty creation extras.
    val factory: ViewModelProvider.Factory = if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelProviderFactory
    } else {
      ViewModelProvider.NewInstanceFactory.instance
    }
    val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
      owner.defaultViewModelCreationExtras
    } else {
      CreationExtras.Empty
    }
    // The store key embeds the record class name and the tag, so each tag gets its own instance
    // within one store.
    return ViewModelProvider(
        store = owner.viewModelStore,
        factory = factory,
        defaultCreationExtras = extras,
    )["com.jallevo.ActionController<${EntryRecord::class.java.canonicalName}>${tag ?: ""}key", ActionStateViewModel::class.java] as ActionsController<EntryRecord>
  }
}
