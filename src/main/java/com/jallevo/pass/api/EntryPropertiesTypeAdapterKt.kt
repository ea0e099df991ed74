/*
 * Exposes EntryPropertiesTypeAdapter as a property on EntryProperties's companion object.
 */
@file:JvmName("EntryPropertiesTypeAdapterKt")

package com.jallevo.pass.api

import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.EntryProperties

val EntryProperties.Companion.TypeAdapter: TypeAdapter<EntryProperties>
    get() = EntryPropertiesTypeAdapter
