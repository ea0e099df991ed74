/*
 * Checks under Robolectric that a Selection keyed by id stores one element per key and reports
 * changes to a subscriber until the subscription is disposed.
 */
package com.jallevo.selection

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyedSelectionTest {

    data class Item(val id: Long, val name: String)

    @Test
    fun selectionIsKeyedAndReportsChanges() {
        val selection: KeyedSelection<Item, Long> = Selection(keySelector = { item: Item -> item.id })
        val events = mutableListOf<Pair<Long, Boolean>>()
        val subscription = selection.invokeOnStateChange { item, selected -> events += item.id to selected }

        selection += Item(1, "a")
        selection += Item(2, "b")
        // same key: the stored instance is replaced, no new element
        selection += Item(1, "a2")
        assertEquals(setOf(1L, 2L), selection.keysSelection.elements)
        /**
         * Membership goes by key alone: this name differs from both stored items, yet id 1 counts
         * as selected.
         */
        assertTrue(selection.isSelected(Item(1, "other")))

        assertTrue(selection.setSelection(listOf(Item(3, "c"))))
        assertEquals(listOf(3L), selection.elements.map { it.id })
        /**
         * Replacing the selection deselects ids 1 and 2 and selects 3. containsAll checks neither
         * the order of these events nor whether others were also sent.
         */
        assertTrue(events.containsAll(listOf(1L to false, 2L to false, 3L to true)))

        subscription.dispose()
        events.clear()
        selection.clear()
        /**
         * The subscription was disposed before clear(), so removing item 3 adds no event.
         */
        assertTrue(events.isEmpty())
        assertFalse(selection.isNotEmpty())
    }
}
