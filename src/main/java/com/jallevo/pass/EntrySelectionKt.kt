/*
 * Factory that wraps a keyed selection, by default keyed on EntryRecord.id, in a
 * DefaultEntrySelection.
 */
package com.jallevo.pass

import com.jallevo.selection.KeyedSelection
import com.jallevo.selection.Selection
import com.jallevo.selection.invoke

operator fun EntrySelection.Companion.invoke(
    delegate: KeyedSelection<EntryRecord, Long> = Selection(keySelector = EntryRecord::id)
): EntrySelection = DefaultEntrySelection(delegate)
