package com.jallevo.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** A list patched with the changes the Differ finds becomes the new list, moves and changed items included. */
class DiffTest {

    private val byId = object : ItemCallback<Pair<Int, String>> {
        override fun areItemsTheSame(oldItem: Pair<Int, String>, newItem: Pair<Int, String>) = oldItem.first == newItem.first
        override fun areContentsTheSame(oldItem: Pair<Int, String>, newItem: Pair<Int, String>) = oldItem == newItem
    }

    @Test
    fun patchedListBecomesTheNewList() {
        val old = listOf(1 to "a", 2 to "b", 3 to "c", 4 to "d", 5 to "e")
        val new = listOf(0 to "z", 4 to "d", 2 to "B", 3 to "c", 6 to "f", 1 to "a")
        for (detectMoves in listOf(true, false)) {
            val log = mutableListOf<String>()
            val patched = old.toMutableList()
            patched.patchTo(new, byId, detectMoves) { log += it }
            assertEquals(new, patched)
            // item 2 keeps its place and is reported changed
            assertEquals(1, log.count { it.startsWith("Changed") })
        }
    }
}
