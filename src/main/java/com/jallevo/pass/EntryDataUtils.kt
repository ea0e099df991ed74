/*
 * Maps each kind of entry data to its string type code: "1" for credentials, "2" for payment
 * cards, "3" for secure notes. Unknown entries report the type value they carry themselves.
 */
package com.jallevo.pass

import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.UnknownEntryData

val CredentialsEntryData.Companion.type get() = "1"
val PaymentsCardEntryData.Companion.type get() = "2"
val SecureNoteEntryData.Companion.type get() = "3"

val EntryData.type: String get() = when(this) {
    is CredentialsEntryData -> CredentialsEntryData.type
    is PaymentsCardEntryData -> PaymentsCardEntryData.type
    is SecureNoteEntryData -> SecureNoteEntryData.type
    is UnknownEntryData -> type
}
