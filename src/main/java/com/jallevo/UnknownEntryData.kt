/*
 * Holds an entry as its type string and raw JSON text, serialized under the name "raw", next to
 * the shared entry properties. Its copy can only return an equal copy.
 */
package com.jallevo

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnknownEntryData(
    override val title: String,
    override val note: String? = null,
    @Contextual
    override val options: Options<@Serializable(with = EntryOptionSerializer::class) EntryOption> = Options.empty(),
    override val fields: List<EntryField> = emptyList(),
    val type: String,
    @SerialName("raw")
    val rawJson: String
): EntryData {

    override fun copy(
        title: String,
        note: String?,
        options: Options<EntryOption>,
        fields: List<EntryField>,
    ): UnknownEntryData {
        // Changing any of the four shared properties throws. A successful call therefore returns
        // an object equal to this one, with the same type and raw text.
        if (title != this.title
            || note != this.note
            || options != this.options
            || fields != this.fields) {
            throw UnsupportedOperationException(
                "Unknown EntryData objects' properties should not be modified."
            )
        }
        return UnknownEntryData(
            title = title,
            note = note,
            options = options,
            fields = fields,
            type = type,
            rawJson = rawJson
        )
    }
}
