/*
 * Computes and applies tag edits on maps from tag name to entry data. calculateEntryTagOperations
 * diffs two name-to-entry-ids snapshots into an ordered list of Add and Remove operations.
 * applyOperations replays such a list in order onto a mutable map or a container's tags, mutating
 * it in place.
 */
@file:JvmName("EntryTagOperationKt")

package com.jallevo.pass

import com.jallevo.EntryTagData
import com.jallevo.MutableEntryTagContainer
import com.jallevo.MutableEntryTagData
import com.jallevo.mutate

/**
 * Delegates to the map overload on the container's tags and returns the same container so calls
 * can be chained.
 */
public fun MutableEntryTagContainer.applyOperations(
    operations: Iterable<EntryTagOperation>,
): MutableEntryTagContainer {
    tags.applyOperations(operations)
    return this
}

public fun MutableMap<String, EntryTagData>.applyOperations(
    operations: Iterable<EntryTagOperation>
): MutableMap<String, EntryTagData> {
    operations.forEach {
        when (it) {
            is EntryTagOperation.Add -> {
                // An absent name gets a fresh MutableEntryTagData; a present one is turned mutable
                // with mutate, and the ids are added before the result is stored back.
                compute(it.name) { _, data ->
                    (data?.let(EntryTagData::mutate) ?: MutableEntryTagData()).apply {
                        entryIds.addAll(it.entryIds)
                    }
                }
            }
            is EntryTagOperation.Remove -> {
                // computeIfPresent ignores names that are not in the map, and since the lambda
                // never returns null, the tag stays in the map even if its id set ends up empty.
                computeIfPresent(it.name) { _, entryTags ->
                    entryTags.mutate().apply {
                        entryIds.removeAll(it.entryIds)
                    }
                }
            }
        }
    }
    return this
}

/**
 * Reduces each tag to its name and entry ids and delegates; if two tags share a name, associate
 * keeps the last one.
 */
internal fun calculateEntryTagOperations(
    old: Set<EntryTagWithContent>,
    new: Set<EntryTagWithContent>,
): List<EntryTagOperation> {
    val oldCalculableData = old.associate {
        it.name to it.entryIds
    }
    val newCalculableData = new.associate {
        it.name to it.entryIds
    }
    return calculateEntryTagOperations(oldCalculableData, newCalculableData)
}

internal fun Map<String, EntryTagData>.toCalculableData() = mapValues { it.value.entryIds }

internal fun calculateEntryTagOperations(
    old: Map<String, Set<Long>>,
    new: Map<String, Set<Long>>,
): List<EntryTagOperation> {
    // Tags gone from new become a Remove with no ids, which removes the whole tag.
    val tagRemoves = buildList {
        for (oldName in old.keys) {
            if (oldName !in new) {
                add(
                    EntryTagOperation.Remove(
                        name = oldName,
                        entryIds = emptySet()
                    )
                )
            }
        }
    }
    // Names in both maps yield an Add of ids only in new, then a Remove of ids only in old, each
    // skipped when empty; names only in new yield one Add of all their ids. Example: old a={1,2},
    // new a={2,3} gives Add(a,{3}) then Remove(a,{1}).
    val tagUpdates = buildList {
        for ((newName, newEntryIds) in new) {
            val oldEntryIds = old[newName]
            if (oldEntryIds != null) {
                val associationsToAdd = newEntryIds
                    .filterNot { oldEntryIds.contains(it) }
                    .toSet()
                if (associationsToAdd.isNotEmpty()) {
                    add(
                        EntryTagOperation.Add(
                            name = newName,
                            entryIds = associationsToAdd
                        )
                    )
                }
                val associationsToRemove = oldEntryIds
                    .filterNot { newEntryIds.contains(it) }
                    .toSet()
                if (associationsToRemove.isNotEmpty()) {
                    add(
                        EntryTagOperation.Remove(
                            name = newName,
                            entryIds = associationsToRemove
                        )
                    )
                }
            } else {
                add(
                    EntryTagOperation.Add(
                        name = newName,
                        entryIds = newEntryIds
                    )
                )
            }
        }
    }
    // Whole-tag removals come first, followed by the per-name updates in the iteration order of
    // new.
    return tagRemoves + tagUpdates
}
