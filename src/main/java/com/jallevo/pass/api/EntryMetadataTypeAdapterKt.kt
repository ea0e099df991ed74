/*
 * Exposes the internal metadata adapter as a property on EntryMetadata's companion.
 */
@file:JvmName("EntryMetadataTypeAdapterKt")

package com.jallevo.pass.api

import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.EntryMetadata

val EntryMetadata.Companion.TypeAdapter: TypeAdapter<EntryMetadata>
    get() = EntryMetadataTypeAdapter
