/*
 * Checks two things. ManageTagsState keeps a selection state per tag for a set of selected entries
 * and turns edits into EntryTagOperation values. calculateEntryTagOperations compares an old and a
 * new tag-to-ids map.
 */
package com.jallevo.pass

import android.app.Application
import com.jallevo.pass.ManageTagsState.Companion.toggleNextState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageTagsStateTest {

    @Test
    fun tagEditsOnTheSelectedEntriesBecomeTheTagOperationsToSend() {
        // Entries 1 and 2 are selected. "work" holds 1 and 5, so only one selected entry carries
        // it: Partial. "home" holds both: All.
        val state = ManageTagsState(
            setOf(1L, 2L),
            listOf(EntryTagWithContent(10, "work", setOf(1L, 5L)), EntryTagWithContent(11, "home", setOf(1L, 2L)))
        )
        assertEquals(TagSelectionState.Partial, state["work"])
        assertEquals(TagSelectionState.All, state["home"])

        // Toggling "work" from Partial yields Add of only the missing selected id 2; id 5, outside
        // the selection, is untouched.
        state.toggleNextState("work")
        state["home"] = TagSelectionState.None
        state.createTag("new")

        // toSet makes the comparison ignore the order of the operations.
        assertEquals(
            setOf(
                EntryTagOperation.Add("work", setOf(2L)),
                EntryTagOperation.Remove("home", setOf(1L, 2L)),
                EntryTagOperation.Add("new", setOf(1L, 2L)),
            ),
            state.calculateChanges().toSet()
        )
        assertEquals(listOf("new", "home", "work"), state.availableTags)
    }

    /**
     * "work" is missing from the new map and "home" is unchanged, so the only operation is
     * removing "work" whole.
     */
    @Test
    fun aTagGoneFromTheSyncedTagsIsRemovedWhole() {
        // A Remove with no ids is what the tag sync removes a whole tag by; with ids it only dissociates them.
        assertEquals(
            listOf(EntryTagOperation.Remove("work", emptySet())),
            calculateEntryTagOperations(mapOf("work" to setOf(5L), "home" to setOf(1L)), mapOf("home" to setOf(1L)))
        )
    }
}
