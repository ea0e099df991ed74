/*
 * A keyed selection of entry records with Long keys, which adds an item count for an optional
 * type.
 */
package com.jallevo.pass

import com.jallevo.selection.KeyedSelection

interface EntrySelection : KeyedSelection<EntryRecord, Long> {

    fun getItemCount(type: String?): Int

    companion object
}
