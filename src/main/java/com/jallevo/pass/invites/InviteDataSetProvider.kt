/*
 * Supplies invite data set streams that are reloaded through the given loader whenever a matching
 * invite change arrives on the contacts channel, handing all work to one ReloadingDataSetProvider
 * per instance.
 */
package com.jallevo.pass.invites

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.dataset.ReloadingDataSetProvider
import com.jallevo.pass.ContactsChange
import com.jallevo.pass.Invite
import com.jallevo.pass.SubscriptionChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class InviteDataSetProvider(
    private val contactsChannel: SubscriptionChannel<ContactsChange>,
    private val dataSetLoader: DataSetLoader<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>,
) : DataSetProvider<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule> {

    /**
     * Change events are built per rule: only invite changes are kept, reduced to their target, and
     * passed through filterBy with that rule's filters.
     */
    private val delegate = ReloadingDataSetProvider(
        datasetLoader = dataSetLoader,
        changeEventsFactory = { dataSpec ->
            contactsChannel.changes
                .filterIsInstance<ContactsChange.Invite>()
                .map { it.target }
                .filterBy(dataSpec.filters)
        }
    )

    override fun getDataSetStream(
        rule: InviteDataSetRule,
    ): Flow<GroupedDataSet<Invite, InviteDataSetRule>> {
        return delegate.getDataSetStream(rule)
    }
}
