/*
 * Keeps entry tags in a SQLDelight user database: tags by name, their links to entries, and a
 * SHA-256 value for the tag blob. Mutating calls (add, associate, dissociate, remove) run one
 * statement, then run the changed query and return its Boolean. Reads wrap their queries in a
 * transaction, so reads that issue two queries get both results from the same state. To group
 * several operations into one transaction, call execute with a lambda that runs against this
 * store. Result rows go through the private toSet helper or hand-written cursor loops, which keep
 * row order by using LinkedHashMap and LinkedHashSet.
 */
package com.jallevo.pass

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.jallevo.EntryTagContainer
import com.jallevo.EntryTagData
import com.jallevo.MutableEntryTagContainer
import com.jallevo.MutableEntryTagData
import com.jallevo.pass.database.entries.TagQueries
import com.jallevo.pass.database.entries.UserDatabase
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.util.LinkedHashMap
import java.util.LinkedHashSet

public class DatabaseEntryTagStore(private val database: UserDatabase) :
    EntryTagStore {

    private val entryTagMapper = EntryTagMapper()

    private val entryTagWithCountMapper = EntryTagWithCountMapper()

    /**
     * Resolved on first use rather than at construction, and then reused for every later call.
     */
    private val tagQueries: TagQueries by lazy { database.tagQueries }

    override fun add(name: String): Boolean {
        tagQueries.addTag(name)
        // The changed query must run right after the statement it reports on. Nothing here wraps
        // the two in a transaction, so callers that need them kept together should run this
        // through execute.
        return tagQueries.changed().executeAsOne()
    }

    override fun associateTagWithEntry(name: String, entryId: Long): Boolean {
        // The query takes entryId first here, but disassociateTagFromEntry takes name first.
        tagQueries.associateTagWithEntry(entryId, name)
        return tagQueries.changed().executeAsOne()
    }

    override fun dissociateTagFromEntry(name: String, entryId: Long): Boolean {
        tagQueries.disassociateTagFromEntry(name, entryId)
        return tagQueries.changed().executeAsOne()
    }

    override fun <R> execute(action: EntryTagStore.() -> R): R {
        // With noEnclosing = false, this transaction can join one already open. Every store call
        // made inside action shares it, and action's result is returned.
        return database.transactionWithResult(noEnclosing = false) {
            action(this@DatabaseEntryTagStore)
        }
    }

    /**
     * Column 0 is read as the tag id and column 1 as its name. Both are asserted non-null, so a
     * null column throws.
     */
    override val allTags: Set<EntryTag> get() {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            tagQueries.getTagIdsWithNames()
                .execute { cursor ->
                    QueryResult.Value(cursor.toSet {
                        entryTagMapper(it.getLong(0)!!, it.getString(1)!!)
                    })
                }
                .value
        }
    }

    override var tagBlobSha256: ByteString? get() {
        val userBlobQueries = database.userBlobQueries
        return userBlobQueries.transactionWithResult(noEnclosing = false) {
            // Looks up the stored value under the "tags" blob type. If there is no row, the result
            // is null.
            userBlobQueries.getBlobSha256(ENTRY_TAG_BLOB_TYPE).executeAsOneOrNull()?.toByteString()
        }
    }
    set(encryptedSha256) {
        val userBlobQueries = database.userBlobQueries
        userBlobQueries.transaction(noEnclosing = false) {
            // Assigning null fails at the !! with a NullPointerException. Any other value is
            // inserted or replaces the existing row for this blob type.
            userBlobQueries.insertOrUpdate(ENTRY_TAG_BLOB_TYPE, encryptedSha256!!.toByteArray())
        }
    }

    override fun getTagWithEntryCount(tagName: String): EntryTagWithCount? {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            tagQueries.getTagWithEntryCountFromName(tagName, entryTagWithCountMapper)
                .executeAsOneOrNull()
        }
    }

    override fun getTagWithEntryCount(tagId: Long): EntryTagWithCount? {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            tagQueries.getTagWithEntryCount(tagId, entryTagWithCountMapper)
                .executeAsOneOrNull()
        }
    }

    override fun getTagWithEntryIds(tagId: Long): EntryTagWithContent? {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            // If the id is unknown, the result is null and the entry-id query never runs.
            val tagName = tagQueries.getTagName(tagId).executeAsOneOrNull()
            if (tagName != null) {
                val entriesIds = tagQueries.getAssociatedEntryIds(tagId)
                    .execute { cursor -> QueryResult.Value(cursor.toSet { it.getLong(0)!! }) }
                    .value
                EntryTagWithContent(tagId, tagName, entriesIds)
            } else null
        }
    }

    override val tags: EntryTagContainer get() {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            // Each row pairs a tag name with one entry id. Rows with the same name are merged, so
            // (a,1),(a,2),(b,3) gives a→{1,2} and b→{3}, in first-seen order.
            tagQueries.getTags()
                .execute { cursor ->
                    val container: EntryTagContainer
                    if (cursor.next().value) {
                        val tagsByName = LinkedHashMap<String, EntryTagData>()
                        do {
                            val name = cursor.getString(0)!!
                            val entryId = cursor.getLong(1)!!
                            tagsByName.compute(name) { _, data ->
                                val tagData = data as MutableEntryTagData? ?: MutableEntryTagData()
                                tagData.entryIds.add(entryId)
                                tagData
                            }
                        } while (cursor.next().value)
                        container = MutableEntryTagContainer(tagsByName)
                    } else {
                        // If there are no rows, the container from getEmpty is returned instead of
                        // a new map.
                        container = EntryTagContainer.getEmpty()
                    }
                    QueryResult.Value(container)
                }
                .value
        }
    }

    override fun getTagsCountForEntry(entryId: Long): Int {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            tagQueries.getTagsCountForEntry(entryId)
                .execute { cursor ->
                    QueryResult.Value(if (cursor.next().value) cursor.getLong(0)!!.toInt() else 0)
                }
                .value
        }
    }

    override fun getTagsForEntry(entryId: Long): Set<EntryTag> {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            tagQueries.getTagNamesForEntry(entryId)
                .execute { cursor ->
                    QueryResult.Value(cursor.toSet {
                        EntryTag(it.getLong(0)!!, it.getString(1)!!)
                    })
                }
                .value
        }
    }

    override val tagsWithEntryCount: Set<EntryTagWithCount> get() {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            tagQueries.getTagsWithEntryCount()
                .execute { cursor ->
                    QueryResult.Value(cursor.toSet {
                        // Columns are id, name and entry count, all asserted non-null.
                        entryTagWithCountMapper(
                            it.getLong(0)!!,
                            it.getString(1)!!,
                            it.getLong(2)!!,
                        )
                    })
                }
                .value
        }
    }

    override val tagsWithEntryIds: Set<EntryTagWithContent> get() {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            // First pass: builds an id→name map from every tag. If it is empty, the method returns
            // an empty set and skips the second query.
            val tagNames = tagQueries.getTagIdsWithNames()
                .execute { cursor ->
                    val names: Map<Long, String>
                    if (cursor.next().value) {
                        val map = LinkedHashMap<Long, String>()
                        do {
                            map[cursor.getLong(0)!!] = cursor.getString(1)!!
                        } while (cursor.next().value)
                        names = map
                    } else {
                        names = emptyMap()
                    }
                    QueryResult.Value(names)
                }
                .value
            if (tagNames.isEmpty()) {
                emptySet()
            } else {
                // Second pass: each row is (tag id, entry id). Only tags that have at least one
                // row here appear in the result. A row whose id is missing from tagNames is
                // dropped.
                tagQueries.getAllAssociatedEntryIds()
                    .execute { cursor ->
                        val tags: Set<EntryTagWithContent>
                        if (cursor.next().value) {
                            val set = LinkedHashSet<EntryTagWithContent>()
                            // Trace rows (1,10),(1,11),(2,20). Tag 1 collects 10 and 11. The id
                            // change at row 3 emits tag 1 {10,11} and starts a new set for 20.
                            // When the cursor ends, tag 2 {20} is emitted. If an id came back
                            // after a different one, it would produce a second object for that id.
                            var currentTagId = cursor.getLong(0)!!
                            var entryIds = LinkedHashSet<Long>()
                            // Rows are grouped by tag id; a change of id closes the previous group.
                            while (true) {
                                val rowTagId = cursor.getLong(0)!!
                                if (rowTagId != currentTagId) {
                                    val name = tagNames[currentTagId]
                                    if (name != null) {
                                        set.add(EntryTagWithContent(currentTagId, name, entryIds))
                                    }
                                    // A fresh set is assigned here rather than clearing the old
                                    // one, because the old set is now held by the emitted
                                    // EntryTagWithContent.
                                    entryIds = LinkedHashSet()
                                }
                                entryIds.add(cursor.getLong(1)!!)
                                if (!cursor.next().value) {
                                    // The last group is emitted here, since no later id change
                                    // will close it.
                                    val name = tagNames[rowTagId]
                                    if (name != null) {
                                        set.add(EntryTagWithContent(rowTagId, name, entryIds))
                                    }
                                    break
                                }
                                currentTagId = rowTagId
                            }
                            tags = set
                        } else {
                            tags = emptySet()
                        }
                        QueryResult.Value(tags)
                    }
                    .value
            }
        }
    }

    override fun getTagWithEntryIds(tagName: String): EntryTagWithContent? {
        return tagQueries.transactionWithResult(noEnclosing = false) {
            // Same as the id overload, except the id is resolved from the name. The returned
            // object keeps the name the caller passed in.
            val tagId = tagQueries.getTagId(tagName)
                .executeAsOneOrNull()
            if (tagId != null) {
                val entriesIds = tagQueries.getAssociatedEntryIds(tagId)
                    .execute { cursor -> QueryResult.Value(cursor.toSet { it.getLong(0)!! }) }
                    .value
                EntryTagWithContent(tagId, tagName, entriesIds)
            } else null
        }
    }

    override fun remove(name: String): Boolean {
        tagQueries.removeTag(name)
        // Like add, this returns the changed query's result for the removal statement just run.
        return tagQueries.changed().executeAsOne()
    }

    // Maps every remaining row of the cursor; an empty cursor yields an empty set.
    private inline fun <T> SqlCursor.toSet(mapper: (SqlCursor) -> T): Set<T> {
        // Reading starts from the cursor's current position. Mapped values equal to earlier ones
        // are dropped by the set, and the rest keep row order.
        if (next().value) {
            val set = LinkedHashSet<T>()
            do {
                set.add(mapper(this))
            } while (next().value)
            return set
        }
        return emptySet()
    }

    companion object {
        /**
         * Key that identifies the tag blob's row among the user blob queries.
         */
        const val ENTRY_TAG_BLOB_TYPE: String = "tags"
    }
}
