package com.jallevo.compose

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The view model is fetched only on first read of the Lazy. The cast is unchecked, so reusing one
 * tag for another T goes undetected.
 */
inline fun <reified T : Any> menuTargetHolder(
    owner: ViewModelStoreOwner,
    tag: String = T::class.java.name
): Lazy<MenuTargetHolder<T>> {
    return lazy {
        // The holder is scoped to the owner's view model store, keyed by the tag.
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider.create(owner).get(tag, MenuOptionsViewModel::class) as MenuOptionsViewModel<T>
    }
}
