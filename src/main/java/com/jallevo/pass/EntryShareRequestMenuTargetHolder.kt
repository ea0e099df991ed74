package com.jallevo.pass

import com.jallevo.compose.MenuOptionsViewModel

import unnamed.zg9

internal inline fun entryShareRequestMenuTargetHolder(
    owner: zg9,
    tag: String?
): MenuOptionsViewModel<EntryShareRequest> {
    // The reified type argument fixes the holder to EntryShareRequest targets, and a null tag is
    // forwarded unchanged.
    return owner.menuTargetHolder<EntryShareRequest>(tag)
}
