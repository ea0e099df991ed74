/*
 * Holds an editable secure note as Compose state on top of EntryDataBuilder and turns it into
 * immutable SecureNoteEntryData on build. A builder can start empty, from loose values or from
 * existing entry data, and copy goes through build and back into the internal constructor.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jallevo.EntryOption
import com.jallevo.Options
import com.jallevo.SecureNoteEntryData

class SecureNoteEntryBuilder: EntryDataBuilder<SecureNoteEntryData> {

    /**
     * Backed by snapshot state, so composables that read the note body recompose when it is
     * edited.
     */
    var value by mutableStateOf("")

    constructor() : super()

    constructor(
        title: String = "",
        note: String? = null,
        options: Options<EntryOption> = Options.empty(),
        value: String = "",
    ) : super(title, note, options) {
        this.value = value
    }

    internal constructor(
        entryData: SecureNoteEntryData
    ) : super(entryData) {
        value = entryData.value
    }

    override fun build(): SecureNoteEntryData {
        return SecureNoteEntryData(
            title =  title,
            note = note?.takeIf { it.isNotBlank() },
            options = options,
            fields = fields,
            value = value
        )
    }

    override fun copy(): SecureNoteEntryBuilder {
        // Copying through build means the copy gets its own state holders and applies the same
        // note trimming rule.
        return SecureNoteEntryBuilder(build())
    }
}
