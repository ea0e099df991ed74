/*
 * Holds a list of share records plus optional contact and entry lookup maps, and exposes them both
 * as a flat indexed list and as groups. Grouping math is handed to an inner DefaultGroupedDataSet
 * built over the same shares and groupInfo, while group keys come from the separate groupKeys
 * list. The init block ties the rule's load flags to which maps must be present, so the accessors
 * can later dereference them. checkIntegrity can be chained after construction to confirm that
 * each share's contact and entries are actually in those maps.
 */
package com.jallevo.pass.shares

import com.jallevo.GroupInfo
import com.jallevo.dataset.DefaultGroupedDataSet
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.Contact
import com.jallevo.pass.Direction
import com.jallevo.pass.EntryRecord
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.ShareMetadata

internal data class DefaultEntrySharesDataSet(
    override val rule: EntrySharesRule,
    private val shares: List<ShareMetadata>,
    private val contacts: Map<Long, Contact>? = null,
    private val entries: Map<Long, EntryRecord>? = null,
    override val groupInfo: GroupInfo = GroupInfo.NO_GROUPS,
    private val groupKeys: List<Any>? = null
) : EntrySharesDataSet, GroupedDataSet<ShareMetadata, EntrySharesRule> {

    /**
     * Declared before init so it is already built when init reads groupCount through it.
     */
    private val groupedDataSet =
        DefaultGroupedDataSet<ShareMetadata, EntrySharesRule>(rule, shares, groupInfo)

    init {
        if (rule.loadContacts && contacts == null) {
            throw IllegalStateException("Contact loading enabled, but no contacts provided.")
        }
        if (rule.loadEntries && entries == null) {
            throw IllegalStateException("Entry loading enabled, but no entries provided.")
        }
        // A null key list counts as zero keys, so it is allowed only when there are no groups;
        // with three groups exactly three keys are required.
        check(groupCount == (groupKeys?.size ?: 0)) { "Group count and provided group keys count do not match." }
    }

    /**
     * Computed once at construction from the size of shares.
     */
    override val totalItemCount: Int = shares.size

    override fun entries(): List<ShareMetadata> = shares

    /**
     * Compares the six constructor values and leaves out the derived groupedDataSet.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultEntrySharesDataSet) return false

        if (rule != other.rule) return false
        if (shares != other.shares) return false
        if (contacts != other.contacts) return false
        if (entries != other.entries) return false
        if (groupInfo != other.groupInfo) return false
        if (groupKeys != other.groupKeys) return false

        return true
    }

    override fun get(position: Int): ShareMetadata = shares[position]

    /**
     * The non-null assertion rests on init, which rejects a null contacts map whenever
     * loadContacts is set; an id absent from the map fails with IllegalStateException through
     * error.
     */
    override fun getContact(userId: Long): Contact {
        check(rule.loadContacts) { "Contact loading not enabled." }
        return contacts!![userId]
            ?: error("Contact with id=$userId doesn't have a relation to loaded items.")
    }

    override fun getEntry(entryId: Long): EntryRecord {
        check(rule.loadEntries) { "Entry loading not enabled." }
        return entries!![entryId]
            ?: error("Entry with id=$entryId doesn't have a relation to loaded items.")
    }

    override val groupCount: Int
        get() = groupedDataSet.groupCount

    override fun getGroupEndPosition(groupIndex: Int): Int = groupedDataSet.getGroupEndPosition(groupIndex)

    override fun getGroupIndex(position: Int): Int = groupedDataSet.getGroupIndex(position)

    /**
     * A supplied key list is indexed directly, so an out-of-range index throws from the list
     * itself; only a null key list reaches error.
     */
    override fun getGroupKey(groupIndex: Int): Any = groupKeys?.get(groupIndex)
        ?: error("No group keys provided.")


    override fun getGroupStartPosition(groupIndex: Int): Int =
        groupedDataSet.getGroupStartPosition(groupIndex)


    override fun getItemCount(groupIndex: Int): Int = groupedDataSet.getItemCount(groupIndex)


    /**
     * A null map or key list adds 0, which keeps equal objects hash-equal as equals requires.
     */
    override fun hashCode(): Int {
        var result = rule.hashCode()
        result = 31 * result + shares.hashCode()
        result = 31 * result + (contacts?.hashCode() ?: 0)
        result = 31 * result + (entries?.hashCode() ?: 0)
        result = 31 * result + groupInfo.hashCode()
        result = 31 * result + (groupKeys?.hashCode() ?: 0)
        return result
    }

    override fun isEmpty(): Boolean = groupedDataSet.isEmpty()

    /**
     * Iteration and isEmpty go through the grouped set, while get and entries read shares
     * directly.
     */
    override fun iterator(): Iterator<ShareMetadata> = groupedDataSet.iterator()

    companion object {

        // Verifies that every loaded share has its contact and referenced entries present.
        internal fun DefaultEntrySharesDataSet.checkIntegrity(): DefaultEntrySharesDataSet {
            if (rule.loadEntries || rule.loadContacts) {
                shares.forEach { share ->
                    val contactId = share.userId

                    if (rule.loadContacts) {
                        val contacts = contacts!!
                        check(contacts.keys.contains(contactId)) {
                            "No contact found for userId=$contactId"
                        }
                    }

                    if (rule.loadEntries) {
                        // Shares of any other type get no entry check.
                        when (share) {
                            is EntryShare -> {
                                checkHasEntry(share.entryId)
                            }

                            is EntryShareRequest -> {
                                // Only outgoing requests have their entryIds checked; incoming
                                // requests and a null id list are skipped.
                                if (share.direction == Direction.Outgoing) {
                                    share.entryIds?.forEach {
                                        val entryId = it.toLong()
                                        checkHasEntry(entryId)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return this
        }

        private fun DefaultEntrySharesDataSet.checkHasEntry(entryId: Long) {
            // Called only under loadEntries, where init has already required a non-null entries
            // map.
            val entries = entries!!
            check(entries.keys.contains(entryId)) {
                "No entry found for entryId=$entryId"
            }
        }
    }
}
