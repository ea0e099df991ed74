/*
 * Describes a secure note entry: shared entry fields plus a required value, serialized under type
 * name "3", with options handled by a contextual serializer.
 */
package com.jallevo

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("3")
data class SecureNoteEntryData(
    override val title: String,
    override val note: String? = null,
    @Contextual
    override val options: Options<EntryOption> = Options.empty(),
    override val fields: List<EntryField> = emptyList(),
    val value: String,
) : EntryData {

    override fun copy(
        title: String,
        note: String?,
        options: Options<EntryOption>,
        fields: List<EntryField>
    ): SecureNoteEntryData {
        // Calls the generated five-argument copy, so value carries over unchanged.
        return copy(title, note, options, fields, value)
    }
}
