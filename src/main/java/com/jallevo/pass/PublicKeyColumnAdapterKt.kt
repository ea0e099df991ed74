@file:JvmName("PublicKeyColumnAdapterKt")

package com.jallevo.pass

import app.cash.sqldelight.ColumnAdapter as a81

/**
 * Returns the same shared adapter object on every access.
 */
public val PublicKey.Companion.columnAdapter: a81<PublicKey, ByteArray>
    get() = PublicKeyColumnAdapter
