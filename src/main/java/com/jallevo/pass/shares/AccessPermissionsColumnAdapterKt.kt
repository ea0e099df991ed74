/*
 * Exposes the single permissions column adapter object as an extension property on the
 * SharePermission companion.
 */
@file:JvmName("AccessPermissionsColumnAdapterKt")

package com.jallevo.pass.shares

import app.cash.sqldelight.ColumnAdapter
import com.jallevo.Options
import com.jallevo.pass.SharePermission

internal val SharePermission.Companion.columnAdapter: ColumnAdapter<Options<SharePermission>, Long>
    get() = AccessPermissionsColumnAdapter
