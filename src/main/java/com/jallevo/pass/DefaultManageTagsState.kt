/*
 * Tracks edits to tag assignments for a fixed set of target entries, held as Compose snapshot
 * state. An initial map from tag name to entry ids is copied into a SnapshotStateMap, and every
 * edit writes to that copy, while the initial map stays unchanged so that calculateChanges and
 * hasChanges can compare the two. Each tag's selection state comes from how many target entries
 * its set holds. availableTags keeps the display order, with tags created here placed at the
 * front.
 */
package com.jallevo.pass

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.StateObject

/**
 * Snapshot read and write tracking is delegated to the working map, so observers react to tag
 * edits.
 */
@PublishedApi internal class DefaultManageTagsState private constructor(
    override val targetEntryIds: Set<Long>,
    private val initialTagsData: Map<String, Set<Long>>,
    private val workingTagsData: SnapshotStateMap<String, Set<Long>>,
) : ManageTagsState, StateObject by workingTagsData {

    /**
     * Seeded in the initial map's key order; for the tags constructor, that is the sort order from
     * prepareInitialData.
     */
    private val _availableTags = SnapshotStateList<String>().apply {
        addAll(initialTagsData.keys)
    }

    constructor(
        targetEntryIds: Set<Long>,
        initialTagsData: Map<String, Set<Long>>
    ) : this(
        targetEntryIds,
        initialTagsData,
        SnapshotStateMap<String, Set<Long>>().apply { putAll(initialTagsData) }
    )

    constructor(
        targetEntryIds: Set<Long>,
        tags: Iterable<EntryTagWithContent>
    ) : this(
        targetEntryIds,
        calculateInitialData(targetEntryIds, tags)
    )

    init {
        // Must be non-empty; otherwise an empty tag set would match both All and None in
        // calculateSelectionState.
        require(targetEntryIds.isNotEmpty())
    }

    private fun calculateEntryIdsSet(
        tagName: String,
        state: TagSelectionState
    ): Set<Long> {
        return when(state) {
            TagSelectionState.All -> targetEntryIds
            TagSelectionState.None -> emptySet()
            // Partial puts back the set the tag had on load, so it throws for a tag that has no
            // initial entry.
            TagSelectionState.Partial -> initialTagsData[tagName]!!
        }
    }

    override fun calculateChanges(): List<EntryTagOperation> {
        return calculateEntryTagOperations(initialTagsData, workingTagsData)
    }

    override fun contains(tagName: String): Boolean {
        return workingTagsData.containsKey(tagName)
    }

    override fun createTag(tagName: String): Boolean {
        require(tagName.isNotEmpty()) {
            "Tag must not be empty."
        }

        // A new tag covers every target entry (state All); an existing name returns false and
        // leaves the list unchanged.
        val result = workingTagsData.putIfAbsent(tagName, targetEntryIds) == null

        if(result) {
            _availableTags.add(0, tagName)
        }

        return result
    }

    override fun get(tagName: String): TagSelectionState {
        val entryIds = requireNotNull(workingTagsData[tagName]) {
            "Unknown tag name '$tagName'."
        }
        return calculateSelectionState(targetEntryIds, entryIds)
    }

    override val availableTags: List<String>
        get() = _availableTags

    override fun hasChanges(): Boolean {
        // Map equality compares the sets tag by tag, so a tag changed and then set back counts as
        // unchanged.
        return initialTagsData != workingTagsData
    }

    override fun replaceEntryId(
        oldEntryId: Long,
        newEntryId: Long
    ) {
        workingTagsData.forEach { entryEntry ->
            // If tag contains entry, update its entry Ids with new entry Id.
            val (tagName, tagEntryIds) = entryEntry
            if(oldEntryId in tagEntryIds) {
                // Writes a new set instead of mutating, because working values start out as the
                // same set objects held in initialTagsData.
                workingTagsData[tagName] = tagEntryIds.toMutableSet()
                    .apply {
                        remove(oldEntryId)
                        add(newEntryId)
                    }
                    .toSet()
            }
        }
    }

    override fun set(tagName: String, state: TagSelectionState): Boolean {
        // get throws on an unknown tag, so set does too.
        if (get(tagName) == state) {
            return false
        }
        val entryIdsSet = calculateEntryIdsSet(tagName, state)
        val oldValue = workingTagsData.replace(tagName, entryIdsSet)
        return entryIdsSet !== oldValue
    }

    fun copy() : DefaultManageTagsState {
        // Builds a fresh working map from the initial data, so edits and tags created here are not
        // carried over.
        return DefaultManageTagsState(targetEntryIds, initialTagsData)
    }

    companion object {
        private val InitialTagOrderComparator: Comparator<EntryTagWithContent> =
            compareByDescending<EntryTagWithContent> { it.entryIds.size }
                .thenBy(EntryTagWithContent::name)

        private fun calculateInitialData(
            targetEntryIds: Set<Long>,
            tagsContent: Iterable<EntryTagWithContent>
        ): Map<String, Set<Long>> {
            return prepareInitialData(targetEntryIds, tagsContent)
                .associateBy(EntryTagWithContent::name) { tagWithContent ->
                    tagWithContent.entryIds.toMutableSet().apply {
                        // Keeps only target entries; a tag on entries {1,5} with targets {1,2}
                        // stores {1}.
                        retainAll(targetEntryIds)
                    }
                }
        }

        private fun calculateSelectionState(
            targetEntryIds: Set<Long>,
            entryIds: Set<Long>
        ): TagSelectionState {
            return when {
                // Compares sizes only, since the stored sets are subsets of the targets; with
                // targets {1,2,3}, set {2} is Partial.
                entryIds.size == targetEntryIds.size -> TagSelectionState.All
                entryIds.isEmpty() -> TagSelectionState.None
                entryIds.size < targetEntryIds.size -> TagSelectionState.Partial
                else -> throw IllegalStateException()
            }
        }

        private fun prepareInitialData(
            targetEntryIds: Set<Long>,
            tagsContent: Iterable<EntryTagWithContent>
        ): List<EntryTagWithContent> {
            // Measured on the tag's full entry set before trimming; with targets {1,2}, a tag on
            // {2,5} is Partial.
            fun EntryTagWithContent.stateOf() = when {
                entryIds.containsAll(targetEntryIds) -> TagSelectionState.All
                targetEntryIds.any(entryIds::contains) -> TagSelectionState.Partial
                else -> TagSelectionState.None
            }
            // Groups tags by selection state, then orders them by more tagged entries first, then
            // by name.
            return tagsContent.sortedWith(
                compareBy<EntryTagWithContent> { it.stateOf() } then InitialTagOrderComparator
            )
        }
    }
}
