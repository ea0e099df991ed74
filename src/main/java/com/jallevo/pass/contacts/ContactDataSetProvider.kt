/*
 * Supplies a stream of grouped contact data sets for each ContactDataSetRule by handing all work
 * to a ReloadingDataSetProvider. That delegate is built from the shared loader plus a per-rule
 * flow of contacts, taken from the contacts subscription channel. getDataSetStream only forwards
 * to the delegate.
 */
package com.jallevo.pass.contacts

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.dataset.ReloadingDataSetProvider
import com.jallevo.pass.Contact
import com.jallevo.pass.ContactsChange
import com.jallevo.pass.SubscriptionChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

internal class ContactDataSetProvider(
    private val contactsChannel: SubscriptionChannel<ContactsChange>,
    private val dataSetLoader: DataSetLoader<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>
) : DataSetProvider<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule> {

    /**
     * The lambda turns a rule into its own trigger flow, while the loader and the channel are
     * shared across every rule the delegate serves.
     */
    private val delegate = ReloadingDataSetProvider(dataSetLoader, { dataSpec ->
        filteredContactFlow(contactsChannel, dataSpec)
    })

    override fun getDataSetStream(rule: ContactDataSetRule): Flow<GroupedDataSet<Contact, ContactDataSetRule>> {
        return delegate.getDataSetStream(rule)
    }

    companion object {
        // Contacts from member changes that match the rule's filters; each one triggers a reload.
        private fun filteredContactFlow(contactsChannel: SubscriptionChannel<ContactsChange>, dataSpec: ContactDataSetRule): Flow<Contact> {
            return contactsChannel.changes.filterIsInstance<ContactsChange.Member>()
                .map { it.target }.filterBy(dataSpec.filters)
        }
    }
}
