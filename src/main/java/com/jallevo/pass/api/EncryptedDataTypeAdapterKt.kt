/*
 * Exposes the internal EncryptedDataTypeAdapter publicly as EncryptedData.TypeAdapter.
 */
@file:JvmName("EncryptedDataTypeAdapterKt")

package com.jallevo.pass.api

import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.EncryptedData

val EncryptedData.Companion.TypeAdapter: TypeAdapter<EncryptedData>
    get() = EncryptedDataTypeAdapter
