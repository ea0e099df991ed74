/*
 * Holds the editable state of a credentials entry in Compose snapshot state, so UI that reads
 * username, password or urls recomposes when they change. build() turns that state into an
 * immutable CredentialsEntryData. A builder can start empty, from explicit values, or from
 * existing data, and copy() gives an independent builder.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryField
import com.jallevo.EntryOption
import com.jallevo.Options

public class CredentialsEntryBuilder : EntryDataBuilder<CredentialsEntryData> {

    /**
     * Null means no username; build() also turns a blank one into null.
     */
    public var username: String? by mutableStateOf(null)

    public var password: String by mutableStateOf("")

    /**
     * Observable list: adds and removes notify Compose readers. It is filled by the data
     * constructor and copy(), but not by the value constructor.
     */
    public val urls: MutableList<String> = mutableStateListOf()

    public constructor() : super()

    public constructor(
        title: String = "",
        note: String? = null,
        options: Options<EntryOption> = Options.empty(),
        username: String?,
        password: String
    ) : super(title, note, options) {
        this.username = username
        this.password = password
    }

    public constructor(entryData: CredentialsEntryData ) : super(entryData) {
        this.username = entryData.username
        this.password = entryData.password
        this.urls.addAll(entryData.urls)
    }

    /**
     * Normalizes on output: a blank note and a blank username become null, and blank urls are
     * dropped, so urls ["a", " ", ""] build to ["a"]. The password passes through unchanged, even
     * when empty.
     */
    override fun build(): CredentialsEntryData {
        return CredentialsEntryData(
            title = title,
            note = note?.takeUnless(String::isBlank),
            options = options,
            fields = fields,
            username = username?.takeUnless(String::isBlank),
            password = password,
            urls = urls.filterNot(String::isBlank)
        )
    }

    override fun copy(): CredentialsEntryBuilder {
        val builder = CredentialsEntryBuilder(
            title = title,
            note = note,
            options = options,
            username = username,
            password = password,
        )
        // Items go into the new builder's own lists, so later edits to either builder's urls or
        // fields leave the other unchanged.
        builder.urls.addAll(urls)
        builder.fields.addAll(fields)
        return builder
    }
}
