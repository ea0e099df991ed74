/*
 * Delegates to owner.menuTargetHolder with EntryShare as the type argument, passing the tag
 * through unchanged.
 */
package com.jallevo.pass

import com.jallevo.compose.MenuOptionsViewModel

import androidx.lifecycle.ViewModelStoreOwner

internal inline fun entryShareMenuTargetHolder(owner: ViewModelStoreOwner, tag: String?): MenuOptionsViewModel<EntryShare> {
    return owner.menuTargetHolder<EntryShare>(tag)
}
