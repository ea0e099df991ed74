/*
 * Holds tag edits for a set of target entries. Callers read and set a selection state per tag,
 * create tags and turn the pending edits into a list of EntryTagOperation. The companion builds
 * the default implementation and adds helpers for copying and cycling states.
 */
package com.jallevo.pass

import com.jallevo.pass.TagSelectionState.Companion.next

interface ManageTagsState {
    val targetEntryIds: Set<Long>

    val availableTags: List<String>

    fun hasChanges(): Boolean

    fun calculateChanges(): List<EntryTagOperation>

    operator fun get(tagName: String): TagSelectionState

    /**
     * A false result means the state was not accepted; toggleNextState relies on this to skip it.
     */
    operator fun set(tagName: String, state: TagSelectionState): Boolean

    fun createTag(tagName: String): Boolean

    fun contains(tagName: String): Boolean

    fun replaceEntryId(oldEntryId: Long, newEntryId: Long)

    companion object {

        inline operator fun invoke(
            targets: Set<Long>,
            tags: Iterable<EntryTagWithContent>,
        ): ManageTagsState = DefaultManageTagsState(
            targetEntryIds = targets,
            tags = tags,
        )

        // Only DefaultManageTagsState can be copied; any other implementation throws
        // UnsupportedOperationException.
        fun ManageTagsState.copy(): ManageTagsState = when (this) {
            is DefaultManageTagsState -> copy()

            else -> throw UnsupportedOperationException()
        }

        // Advances the tag to the next selection state that it accepts.
        fun ManageTagsState.toggleNextState(tagName: String) {
            var nextState = get(tagName).next()
            // Each refused state is skipped, so if next() is refused, the state after it is tried.
            while (!set(tagName, nextState)) {
                nextState = nextState.next()
            }
        }
    }

}
