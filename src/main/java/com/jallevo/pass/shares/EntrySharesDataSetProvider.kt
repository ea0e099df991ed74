/*
 * Provides a stream of entry-share data sets for a rule by handing the loader and a per-rule
 * change flow to a ReloadingDataSetProvider. createDataSetFlow builds that change flow from the
 * rule. It merges events from the shares, contacts and entries channels, each narrowed by the
 * rule's resolved user ids, entry ids, direction and metadata type. The three channels are shared
 * by every rule.
 */
package com.jallevo.pass.shares

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.ReloadingDataSetProvider
import com.jallevo.pass.ContactsChange
import com.jallevo.pass.Direction
import com.jallevo.pass.EntryChange
import com.jallevo.pass.EntrySharesChange
import com.jallevo.pass.ShareMetadata
import com.jallevo.pass.SubscriptionChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

internal class EntrySharesDataSetProvider(
    private val contactsChannel: SubscriptionChannel<ContactsChange>,
    private val sharesChannel: SubscriptionChannel<EntrySharesChange>,
    private val entriesChannel: SubscriptionChannel<EntryChange>,
    private val dataSetLoader: DataSetLoader<EntrySharesDataSet, EntrySharesRule>
) : DataSetProvider<EntrySharesDataSet, EntrySharesRule> {

    /**
     * The lambda receives the rule as it and builds that rule's change flow from the shared
     * channels.
     */
    private val reloadingProvider = ReloadingDataSetProvider(dataSetLoader, { createDataSetFlow(entriesChannel, sharesChannel, contactsChannel, it) })

    override fun getDataSetStream(rule: EntrySharesRule): Flow<EntrySharesDataSet> {
        return reloadingProvider.getDataSetStream(rule)
    }
}

/**
 * For each resolved filter, null means that dimension is not checked. Share and contact events are
 * mapped to Unit; entry events keep their value, hence Flow<*>.
 */
private fun createDataSetFlow(entriesChannel: SubscriptionChannel<EntryChange>, sharesChannel: SubscriptionChannel<EntrySharesChange>, contactsChannel: SubscriptionChannel<ContactsChange>, dataSpec: EntrySharesRule): Flow<*> {
    val targetUserIds = dataSpec.resolveTargetUserIds()
    val targetEntryIds = dataSpec.resolveTargetEntryIds()
    val direction = dataSpec.resolveTargetDirection()
    val type = dataSpec.resolveShareMetadataType()

    val entriesFlow = if (dataSpec.loadEntries) {
        entriesChannel.changes
            .let { changes ->
                if (!targetEntryIds.isNullOrEmpty()) {
                    changes.filter { it.entry.id in targetEntryIds }
                } else {
                    changes
                }
            }
    } else emptyFlow()

    val sharesFlow = sharesChannel.changes
        .filter { change ->
            when (change) {
                is EntrySharesChange.Request -> {
                    val target = change.target

                    // Each failed check drops the change; a null type, direction or user set
                    // accepts any value.
                    if (type != null && type != ShareMetadata.Type.Request) return@filter false
                    if (direction != null && target.direction != direction) return@filter false
                    // The next check skips Incoming requests. Other requests drop only when none
                    // of their entryIds is targeted: entryIds [a, b] passes against {b} but drops
                    // against {c}.
                    if (targetUserIds != null && target.userId !in targetUserIds) return@filter false
                    // Requests without entry ids are not filtered by entry
                    if (targetEntryIds != null && target.direction != Direction.Incoming && target.entryIds?.none { it in targetEntryIds } == true) return@filter false
                }
                is EntrySharesChange.Share -> {
                    val target = change.target

                    if (type != null && type != ShareMetadata.Type.Share) return@filter false
                    if (direction != null && target.direction != direction) return@filter false
                    if (targetUserIds != null && target.userId !in targetUserIds) return@filter false
                    // A Share carries one entryId, so it is tested by direct membership.
                    if (targetEntryIds != null && target.entryId !in targetEntryIds) return@filter false
                }
            }
            true
        }
        .map {}

    val contactsFlow = if (dataSpec.loadContacts) {
        // Only Member changes are kept; a null or empty user set keeps all of them.
        contactsChannel.changes
            .filterIsInstance<ContactsChange.Member>()
            .let { members ->
                if (!targetUserIds.isNullOrEmpty()) {
                    members.filter { it.target.userId in targetUserIds }
                } else {
                    members
                }
            }
            .map {}
    } else {
        emptyFlow()
    }
    // Disabled entries or contacts flows are empty and complete at once, so they add no events to
    // the merge.
    return merge(sharesFlow, contactsFlow, entriesFlow)
}
