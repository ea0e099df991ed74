/*
 * Registers, in each AccountSession scope, a loader and a provider for grouped contact data sets
 * and the same pair for invite data sets. Both loaders read from the scope's ContactsStore. Each
 * provider combines a subscription channel, obtained for the session's PasswordsAccountEntry on
 * ContactsChannel, with the loader resolved under its own qualifier. Scoped definitions are built
 * once per session scope instance.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.contacts.ContactDataSetLoader
import com.jallevo.pass.contacts.ContactDataSetProvider
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.invites.InviteDataSetLoader
import com.jallevo.pass.invites.InviteDataSetProvider
import com.jallevo.pass.invites.InviteDataSetRule
import com.jallevo.pass.shares.ContactsStore
import org.koin.core.module.Module
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

public val contactsDataSetModule: Module = module {
    scope(AccountSession) {
        // Koin keys definitions by class with generic arguments erased, so only the Contact and
        // Invite qualifiers keep the two loaders, and likewise the two providers, apart.
        scoped<DataSetLoader<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>>(qualifier<Contact>()) {
            ContactDataSetLoader(contactsStore = get<ContactsStore>())
        }

        scoped<DataSetProvider<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>>(qualifier<Contact>()) {
            val contactsSubscriptionChannel = getSubscriptionChannel(get<PasswordsAccountEntry>(), ContactsChannel, null)
            ContactDataSetProvider(contactsChannel = contactsSubscriptionChannel, dataSetLoader = get(qualifier<Contact>()))
        }

        scoped<DataSetLoader<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>>(qualifier<Invite>()) {
            InviteDataSetLoader(contactsStore = get<ContactsStore>())
        }

        scoped<DataSetProvider<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>>(qualifier<Invite>()) {
            val contactsSubscriptionChannel = getSubscriptionChannel(get<PasswordsAccountEntry>(), ContactsChannel, null)
            InviteDataSetProvider(contactsChannel = contactsSubscriptionChannel, dataSetLoader = get(qualifier<Invite>()))
        }
    }
}
