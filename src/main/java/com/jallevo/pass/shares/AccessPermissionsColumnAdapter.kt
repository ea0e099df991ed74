/*
 * Converts share permission options to and from a Long column for SQLDelight: decode builds the
 * options with toSharePermissions, and encode turns them back into bit flags.
 */
package com.jallevo.pass.shares

import app.cash.sqldelight.ColumnAdapter
import com.jallevo.Options
import com.jallevo.pass.SharePermission
import com.jallevo.pass.toSharePermissions
import com.jallevo.toBitFlags

internal object AccessPermissionsColumnAdapter : ColumnAdapter<Options<SharePermission>, Long> {
    override fun decode(databaseValue: Long): Options<SharePermission> {
        return databaseValue.toSharePermissions()
    }

    override fun encode(value: Options<SharePermission>): Long {
        return value.toBitFlags()
    }
}
