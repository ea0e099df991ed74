/*
 * Declares storage for entry tags: the tag blob hash, tag listings with entry counts or entry ids,
 * lookups by tag name or id, and associating tags with single entries. execute runs a block with
 * the store as its receiver and returns whatever the block returns. The single-tag lookups return
 * null when nothing matches.
 */
package com.jallevo.pass

import com.jallevo.EntryTagContainer
import okio.ByteString

public interface EntryTagStore {

    public fun <R> execute(action: EntryTagStore.() -> R): R

    public var tagBlobSha256: ByteString?

    public val tags: EntryTagContainer

    public val allTags: Set<EntryTag>

    public val tagsWithEntryCount: Set<EntryTagWithCount>

    public val tagsWithEntryIds: Set<EntryTagWithContent>

    public fun add(name: String): Boolean

    public fun remove(name: String): Boolean

    public fun getTagWithEntryCount(
        tagName: String,
    ): EntryTagWithCount?

    public fun getTagWithEntryCount(
        tagId: Long,
    ): EntryTagWithCount?

    public fun getTagWithEntryIds(
        tagName: String,
    ): EntryTagWithContent?

    public fun getTagWithEntryIds(
        tagId: Long,
    ): EntryTagWithContent?

    public fun getTagsCountForEntry(entryId: Long): Int

    public fun getTagsForEntry(entryId: Long): Set<EntryTag>

    public fun associateTagWithEntry(name: String, entryId: Long): Boolean

    public fun dissociateTagFromEntry(name: String, entryId: Long): Boolean

    public companion object
}
