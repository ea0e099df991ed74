/*
 * Supplies a stream of ContactResolution values for each ContactResolutionRule by passing every
 * request to a ReloadingDataSetProvider built from the given loader. For each rule, the delegate
 * gets a change-event flow drawn from two subscription channels. One carries contact changes whose
 * target e-mail matches the rule, the other carries every entry-share change. Beyond the delegate,
 * the class keeps no state of its own.
 */
package com.jallevo.pass.shares

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.ReloadingDataSetProvider
import com.jallevo.pass.ContactsChange
import com.jallevo.pass.EntrySharesChange
import com.jallevo.pass.SubscriptionChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class ContactResolutionDataProvider(
    contactsChannel: SubscriptionChannel<ContactsChange>,
    sharesChannel: SubscriptionChannel<EntrySharesChange>,
    dataSetLoader: DataSetLoader<ContactResolution, ContactResolutionRule>,
) : DataSetProvider<ContactResolution, ContactResolutionRule> {

    /**
     * The delegate is built once in the constructor, so every rule's stream shares the same loader
     * and the same two channels.
     */
    private val delegate = ReloadingDataSetProvider(
        datasetLoader = dataSetLoader,
        changeEventsFactory = { rule ->
            changesForRule(contactsChannel, sharesChannel, rule)
        })

    override fun getDataSetStream(rule: ContactResolutionRule): Flow<ContactResolution> {
        return delegate.getDataSetStream(rule)
    }

    companion object {
        // Reloads on contact changes for the rule's e-mail and on any share change.
        private fun changesForRule(
            contactsChannel: SubscriptionChannel<ContactsChange>,
            sharesChannel: SubscriptionChannel<EntrySharesChange>,
            rule: ContactResolutionRule,
        ): Flow<Unit> {
            val email = rule.email
            return merge(
                contactsChannel.changes
                    .filter { it.target.email.equals(email, ignoreCase = true) }
                    .map { },
                sharesChannel.changes
                    .map { })
        }
    }
}
