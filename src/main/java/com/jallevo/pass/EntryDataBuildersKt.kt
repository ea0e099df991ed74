/*
 * Maps entry kinds to their builders in both directions. A type string picks an empty builder, an
 * existing entry yields a prefilled one, and a builder reports its type string back.
 */
package com.jallevo.pass

import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The when has no else branch, so each builder subtype must have a branch here.
 */
val EntryDataBuilder<*>.type: String
    get() = when (this) {
        is CredentialsEntryBuilder -> CredentialsEntryData.type
        is PaymentsCardEntryBuilder -> PaymentsCardEntryData.type
        is SecureNoteEntryBuilder -> SecureNoteEntryData.type
    }

/**
 * Lets callers write EntryDataBuilder(type); any string other than the three known types throws
 * IllegalArgumentException.
 */
operator fun EntryDataBuilder.Companion.invoke(entryType: String): EntryDataBuilder<out EntryData> {
    return when (entryType) {
        CredentialsEntryData.type -> CredentialsEntryBuilder()
        PaymentsCardEntryData.type -> PaymentsCardEntryBuilder()
        SecureNoteEntryData.type -> SecureNoteEntryBuilder()
        else -> throw IllegalArgumentException("Unknown entry type `$entryType`")
    }
}

/**
 * Entry kinds without a builder, such as UnknownEntryData, throw UnsupportedOperationException.
 */
fun <T : EntryData> T.newBuilder(): EntryDataBuilder<out T> {
    @Suppress("UNCHECKED_CAST")
    return when (this) {
        is CredentialsEntryData -> CredentialsEntryBuilder(this)
        is PaymentsCardEntryData -> PaymentsCardEntryBuilder(this)
        is SecureNoteEntryData -> SecureNoteEntryBuilder(this)
        else -> throw UnsupportedOperationException()
    } as EntryDataBuilder<out T>
}

/**
 * A new builder is created only when entryData changes by equality; otherwise the same builder
 * instance is returned.
 */
@Composable
fun <T: EntryData> rememberEntryDataBuilder(entryData: T): EntryDataBuilder<out T> {
    return remember(entryData) { entryData.newBuilder() }
}
