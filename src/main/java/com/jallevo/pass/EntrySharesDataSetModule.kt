/*
 * Registers the objects that build the entry shares data set inside each account session scope.
 * The loader reads from the shares, entries and contacts stores. The provider combines that loader
 * with three subscription channels opened for the session's account. Both are scoped, so each
 * session holds one instance of each.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesDataSetLoader
import com.jallevo.pass.shares.EntrySharesDataSetProvider
import com.jallevo.pass.shares.EntrySharesRule
import org.koin.core.qualifier.named
import org.koin.dsl.module

val entrySharesDataSetModule = module {
    scope(AccountSession) {
        // The EntrySharesDataSet qualifier keeps this binding apart from other loaders of the same
        // generic types, and the provider below looks up its loader by the same qualifier.
        scoped<DataSetLoader<EntrySharesDataSet, EntrySharesRule>>(named<EntrySharesDataSet>()) {
            EntrySharesDataSetLoader(
                sharesStore = get(),
                entriesStore = get(),
                contactsStore = get(),
            )
        }

        scoped<DataSetProvider<EntrySharesDataSet, EntrySharesRule>>(named<EntrySharesDataSet>()) {
            // All three channels use the same PasswordsAccountEntry from this scope, so the
            // provider gets changes for that one account only.
            val contactsSubscription: SubscriptionChannel<ContactsChange> =
                getSubscriptionChannel(get<PasswordsAccountEntry>(), ContactsChannel, null)
            val sharesSubscription: SubscriptionChannel<EntrySharesChange> =
                getSubscriptionChannel(get<PasswordsAccountEntry>(), EntrySharesChannel, null)
            val entriesSubscription: SubscriptionChannel<EntryChange> =
                getSubscriptionChannel(get<PasswordsAccountEntry>(), EntriesChannel, null)
            EntrySharesDataSetProvider(
                contactsChannel = contactsSubscription,
                sharesChannel = sharesSubscription,
                entriesChannel = entriesSubscription,
                dataSetLoader = get(named<EntrySharesDataSet>()),
            )
        }
    }
}
