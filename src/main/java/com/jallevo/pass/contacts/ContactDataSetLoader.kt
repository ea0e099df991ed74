package com.jallevo.pass.contacts

import com.jallevo.GroupInfo
import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DefaultGroupedDataSet
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.Contact
import com.jallevo.pass.ContactMetadata
import com.jallevo.pass.shares.ContactsStore
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

/**
 * [DataSetLoader] implementation for loading contacts from the [contactsStore].
 *
 * This loader uses the following rules :
 * - [WithEmail] to load contacts which have the specified emails.
 * - [WithContactId] to load contacts with the specified ids.
 * - [WithKeywords] to load contacts matching the specified keywords.
 */
internal class ContactDataSetLoader(
    private val contactsStore: ContactsStore
) : DataSetLoader<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule> {

    /**
     * Every rule is accepted; filters a rule does not carry are simply not applied.
     */
    override fun canLoad(dataSpec: ContactDataSetRule): Boolean = true

    override fun defer(dataSpec: ContactDataSetRule): DataSetLoader.Call<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule> {
        val type = ContactMetadata.Type.Contact
        // singleOrNull means that when a rule has none, or more than one, filter of a kind, that
        // kind is not applied.
        val contactIdFilter = dataSpec.filters.filterIsInstance<WithContactId>().singleOrNull()?.ids
        val emailFilter = dataSpec.filters.filterIsInstance<WithEmail>().singleOrNull()?.emails
        val keywordsFilter = dataSpec.filters.filterIsInstance<WithKeywords>().singleOrNull()?.keywords
        val limit = dataSpec.limit
        // A scanned item that is not a Contact fails the cast with ClassCastException.
        val dataFlow = contactsStore.scan(type, keywordsFilter, contactIdFilter, emailFilter, limit = limit)
            .map { it as Contact }

        // The flow is collected only when the call runs, and the results are not grouped.
        return DataSetLoader.Call.create(dataSpec) {
            DefaultGroupedDataSet(dataSpec, dataFlow.toList(), GroupInfo.NO_GROUPS)
        }
    }

}
