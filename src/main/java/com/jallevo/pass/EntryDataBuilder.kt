/*
 * Keeps an entry's editable values in Compose snapshot state, so UI that reads title, note,
 * options or fields recomposes when they change. Subclasses produce the immutable T through build.
 */
package com.jallevo.pass

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.jallevo.EntryData
import com.jallevo.EntryField
import com.jallevo.EntryOption
import com.jallevo.Options

sealed class EntryDataBuilder<T : EntryData> {
    private val titleState = mutableStateOf("")
    private val noteState = mutableStateOf<String?>(null)
    private val optionsState = mutableStateOf(Options.empty<EntryOption>())

    var title: String
        get() = titleState.value
        set(value) {
            titleState.value = value
        }
    var note: String?
        get() = noteState.value
        set(value) {
            noteState.value = value
        }
    var options: Options<EntryOption>
        get() = optionsState.value
        set(value) {
            optionsState.value = value
        }

    /**
     * A new snapshot list owned by each builder. The entryData constructor copies the fields into
     * it, so later adds or removes do not change entryData's own list.
     */
    val fields: MutableList<EntryField> = mutableStateListOf()

    /**
     * Leaves the defaults: empty title, null note, empty options and no fields.
     */
    protected constructor()

    protected constructor(title: String, note: String?, options: Options<EntryOption>) {
        this.title = title
        this.note = note
        this.options = options
    }

    protected constructor(entryData: T) {
        title = entryData.title
        note = entryData.note
        options = entryData.options
        fields.addAll(entryData.fields)
    }

    abstract fun build(): T

    abstract fun copy(): EntryDataBuilder<T>

    companion object
}
