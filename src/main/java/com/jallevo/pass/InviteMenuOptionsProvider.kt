/*
 * Supplies the invite MenuOptionsViewModel scoped to the given owner. It builds a
 * ViewModelProvider over the owner's store, so repeated calls with the same tag get the instance
 * already kept there under a key specific to that tag.
 */
package com.jallevo.pass

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.jallevo.compose.MenuOptionsViewModel

class InviteMenuOptionsProvider(
  private val owner: ViewModelStoreOwner,
  private val tag: String?,
) : Function0<MenuOptionsViewModel<Invite>> {
  override fun invoke(): MenuOptionsViewModel<Invite> {
    // Owners without a default factory fall back to NewInstanceFactory with empty creation extras.
    val viewModelProvider =
        ViewModelProvider(
            store = owner.viewModelStore,
            factory =
                if (owner is HasDefaultViewModelProviderFactory)
                    owner.defaultViewModelProviderFactory
                else ViewModelProvider.NewInstanceFactory(),
            defaultCreationExtras =
                if (owner is HasDefaultViewModelProviderFactory)
                    owner.defaultViewModelCreationExtras
                else CreationExtras.Empty,
        )
    // Different tags give different keys and so separate instances, while a null tag adds nothing
    // to the key, so all untagged callers share one instance.
    return viewModelProvider.get(
        key = "com.jallevo.MenuTargetHolder<${Invite::class.java.canonicalName}>${tag ?: ""}key",
        modelClass = MenuOptionsViewModel::class,
    ) as MenuOptionsViewModel<Invite>
  }
}
