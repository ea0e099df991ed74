/*
 * Registers Koin definitions for the entries API: a type adapter for each entry-related model,
 * keyed by its class, and an EntriesApi instance built by the ApiComposer that is qualified with
 * Passwords.
 */
package com.jallevo.pass.api

import com.jallevo.Passwords
import com.jallevo.intoMap
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.EncryptedData
import com.jallevo.pass.EntryMetadata
import com.jallevo.pass.EntryProperties
import com.jallevo.pass.UserBlob
import com.jallevo.pass.accounts.AccountSession
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.reflect.KClass

val EntriesApiModule: Module = module {
    // Type adapters are contributed to the KClass -> TypeAdapter map multibinding.
    intoMap(EntryProperties::class, EntryProperties.TypeAdapter)
    intoMap(EntryMetadata::class, EntryMetadata.TypeAdapter)
    intoMap<KClass<BackendEntryRecord>, TypeAdapter<BackendEntryRecord>>(
        BackendEntryRecord::class,
        BackendEntryRecord.TypeAdapter
    )
    intoMap<KClass<EntryModificationStats>, TypeAdapter<EntryModificationStats>>(
        EntryModificationStats::class,
        EntryModificationStats.TypeAdapter
    )
    intoMap(EncryptedData::class, EncryptedData.TypeAdapter)
    intoMap(UserBlob::class, UserBlob.TypeAdapter)
    // EntriesApi lives only inside an AccountSession scope, so Koin builds one per scope and
    // cannot resolve it outside one.
    scope(AccountSession) {
        scoped {
            // The Passwords qualifier chooses which ApiComposer builds the API.
            val api = get<ApiComposer>(Passwords)
            api.compose(EntriesApi::class.java)
        }
    }
}
