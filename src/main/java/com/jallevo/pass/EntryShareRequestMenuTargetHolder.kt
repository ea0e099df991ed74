/*
 * Delegates to owner.menuTargetHolder with EntryShareRequest as the type argument, so the returned
 * menu view model is typed for share requests.
 */
package com.jallevo.pass

import com.jallevo.compose.MenuOptionsViewModel

import androidx.lifecycle.ViewModelStoreOwner

internal inline fun entryShareRequestMenuTargetHolder(
    owner: ViewModelStoreOwner,
    tag: String?
): MenuOptionsViewModel<EntryShareRequest> {
    return owner.menuTargetHolder<EntryShareRequest>(tag)
}
