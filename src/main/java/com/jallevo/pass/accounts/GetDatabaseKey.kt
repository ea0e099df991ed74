/*
 * Wraps one nullable byte array, entriesDatabaseKey, as an immutable value.
 */
package com.jallevo.pass.accounts

data class GetDatabaseKey(

    val entriesDatabaseKey: ByteArray?,
)
