/*
 * Declares a data set of share metadata grouped under a share rule, with lookups for an entry
 * record and a contact by id. Its companion factory builds the default implementation and passes
 * it through checkIntegrity before returning it.
 */
package com.jallevo.pass.shares

import com.jallevo.GroupInfo
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.Contact
import com.jallevo.pass.EntryRecord
import com.jallevo.pass.ShareMetadata

interface EntrySharesDataSet: GroupedDataSet<ShareMetadata, EntrySharesRule> {

    fun getEntry(entryId: Long): EntryRecord

    fun getContact(userId: Long): Contact

    companion object {
        operator fun invoke(
            rule: EntrySharesRule,
            shares: List<ShareMetadata>,
            contacts: Map<Long, Contact>? = null,
            entries: Map<Long, EntryRecord>? = null,
            groupInfo: GroupInfo = GroupInfo.NO_GROUPS,
            groupKeys: List<Any>? = null
        ): EntrySharesDataSet {
            // with makes DefaultEntrySharesDataSet's companion the receiver scope, so
            // checkIntegrity can be called on the new instance.
            return with(DefaultEntrySharesDataSet) {
                DefaultEntrySharesDataSet(
                    rule = rule,
                    shares = shares,
                    contacts = contacts,
                    entries = entries,
                    groupInfo = groupInfo,
                    groupKeys = groupKeys
                )
            .checkIntegrity() }
        }
    }

}
