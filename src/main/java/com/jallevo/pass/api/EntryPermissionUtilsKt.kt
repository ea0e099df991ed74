/*
 * Builds entry permission sets as bit masks wrapped in OptionsContainer.
 */
@file:JvmName("EntryPermissionUtilsKt")

package com.jallevo.pass.api

import com.jallevo.pass.EntryPermission
import com.jallevo.pass.OptionsContainer
import com.jallevo.utils.BitFlagUtils

/**
 * The full permission set that the adapters assign to owned entries.
 */
val AllEntryPermissions = OptionsContainer(EntryPermission.All)

/**
 * This operator lets callers write OptionsContainer(canRead = ...). Starting from 0L, each nested
 * setBitAt applies one flag at that permission's id, with CanRead innermost, and any omitted flag
 * is passed as false.
 */
operator fun OptionsContainer.Companion.invoke(
    canRead: Boolean = false,
    canModify: Boolean = false,
    canDelete: Boolean = false,
    canStopShare: Boolean = false
): OptionsContainer<EntryPermission> = OptionsContainer(
    BitFlagUtils.setBitAt(
        BitFlagUtils.setBitAt(
            BitFlagUtils.setBitAt(
                BitFlagUtils.setBitAt(
                    data = 0L,
                    position = EntryPermission.CanRead.id,
                    enabled = canRead
                ),
                position = EntryPermission.CanModify.id,
                enabled = canModify
            ),
            position = EntryPermission.CanDelete.id,
            enabled = canDelete
        ),
        position = EntryPermission.CanStopShare.id,
        enabled = canStopShare,
    )
)
