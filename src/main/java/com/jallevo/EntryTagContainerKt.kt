/*
 * Extension operators to look up tags in a container, copy it and get a mutable version.
 */
@file:JvmName("EntryTagContainerKt")

package com.jallevo

public operator fun EntryTagContainer.get(tagName: String): EntryTagData? {
    return tags[tagName]
}

public operator fun EntryTagContainer.contains(tagName: String): Boolean {
    return tags.containsKey(tagName)
}

/**
 * Always builds a new immutable DefaultEntryTagContainer, even for a mutable receiver or empty
 * tags.
 */
public fun EntryTagContainer.copy(tags: Map<String, EntryTagData> = this.tags): EntryTagContainer {
    return DefaultEntryTagContainer(tags)
}

public fun EntryTagContainer.mutate(): MutableEntryTagContainer {
    // A mutable receiver is returned as is, so later changes alter the original; otherwise the
    // tags are copied into a new mutable map.
    return if (this is MutableEntryTagContainer) {
        this
    } else {
        DefaultMutableEntryTagContainer(tags.toMutableMap())
    }
}
