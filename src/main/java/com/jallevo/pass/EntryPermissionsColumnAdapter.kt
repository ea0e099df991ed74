/*
 * Stores an entry's permissions as one Long column: decode wraps the stored value in an
 * OptionsContainer, and encode returns it through asFlags.
 */
package com.jallevo.pass

import app.cash.sqldelight.ColumnAdapter

public object EntryPermissionsColumnAdapter : ColumnAdapter<OptionsContainer<EntryPermission>, Long> {

    override fun decode(databaseValue: Long): OptionsContainer<EntryPermission> {
        return OptionsContainer(databaseValue)
    }

    override fun encode(value: OptionsContainer<EntryPermission>): Long {
        return value.asFlags()
    }
}
