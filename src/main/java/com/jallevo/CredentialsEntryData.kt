/*
 * A serializable credential entry: the shared EntryData fields plus an optional username, a
 * required password and URLs encoded by UriListSerializer. Its serial name identifies it when
 * EntryData is serialized polymorphically.
 */
package com.jallevo

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("1")
data class CredentialsEntryData(
    override val title: String,
    override val note: String? = null,
    override val options: @Contextual Options<@Serializable(with = EntryOptionSerializer::class) EntryOption> = Options.empty(),
    override val fields: List<EntryField> = emptyList(),
    val username: String? = null,
    val password: String,
    @Serializable(with = UriListSerializer::class)
    val urls: List<String> = emptyList(),
) : EntryData {

    /**
     * Implements the generic EntryData copy through the generated data-class copy, so username,
     * password and urls carry over unchanged.
     */
    override fun copy(
        title: String,
        note: String?,
        options: Options<EntryOption>,
        fields: List<EntryField>
    ): CredentialsEntryData {
        return copy(
            title = title,
            note = note,
            options = options,
            fields = fields,
            username = username,
            password = password,
            urls = urls,
        )
    }
}
