/*
 * Sealed interface giving each entry kind a title, optional note, options, fields and a copy
 * method.
 */
package com.jallevo

sealed interface EntryData {
    val fields: List<EntryField>
    val note: String?
    val options: Options<EntryOption>
    val title: String

    /**
     * Each parameter defaults to the current value, so callers pass only what changes.
     */
    fun copy(
        title: String = this.title,
        note: String? = this.note,
        options: Options<EntryOption> = this.options,
        fields: List<EntryField> = this.fields,
    ): EntryData
}
