package com.jallevo.pass

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.jallevo.compose.MenuOptionsViewModel

class ContactMenuOptionsViewModelProvider(owner: ViewModelStoreOwner, private val tag: String?) : () -> MenuOptionsViewModel<Contact> {
    val owner: ViewModelStoreOwner
    override operator fun invoke(): MenuOptionsViewModel<Contact> {
        // Owners without a default factory get a no-argument factory and empty extras. The same
        // owner and tag always return the same instance, e.g. a null tag gives the key
        // "com.jallevo.MenuTargetHolder<com.jallevo.pass.Contact>".
        val viewModelProvider = ViewModelProvider(owner.viewModelStore,
                if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else ViewModelProvider.NewInstanceFactory(),
                if (owner is HasDefaultViewModelProviderFactory) (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras else CreationExtras.Empty)
        // The key ties the view model to the menu target type and the optional tag
        val viewModel = viewModelProvider.get("com.jallevo.MenuTargetHolder<" + Contact::class.java.canonicalName + ">" + if (tag != null) tag else "", MenuOptionsViewModel::class.java)
        // Unchecked cast: only the key separates this from other target types.
        return viewModel as MenuOptionsViewModel<Contact>
    }

    init {
        this.owner = owner
    }
}
