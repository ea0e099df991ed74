/*
 * Exposes the internal public-key adapter as a public companion extension property.
 */
@file:JvmName("PublicKeyColumnAdapterKt")

package com.jallevo.pass

import app.cash.sqldelight.ColumnAdapter

public val PublicKey.Companion.columnAdapter: ColumnAdapter<PublicKey, ByteArray>
    get() = PublicKeyColumnAdapter
