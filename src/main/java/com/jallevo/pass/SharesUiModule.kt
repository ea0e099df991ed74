/*
 * Registers the sharing screens' view models, plus a contact-resolution data loader and provider,
 * with Koin for each AccountSession scope. Most view models are built by constructor reference.
 * The rest use lambdas so each data set is fetched by a TypeQualifier keyed on a class. The
 * provider gets its loader from the same scope under the same qualifier, so one scope instance
 * holds one loader shared by the provider.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DataSetProvider
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.shares.ContactResolution
import com.jallevo.pass.shares.ContactResolutionDataLoader
import com.jallevo.pass.shares.ContactResolutionDataProvider
import com.jallevo.pass.shares.ContactResolutionRule
import com.jallevo.pass.shares.CreateEntrySharesViewModel
import com.jallevo.pass.shares.EntrySharesDataSet
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

/**
 * The explicit type arguments on the scoped definitions bind them to the generic interface types
 * rather than the concrete classes.
 */
@Suppress("RemoveExplicitTypeArguments")
val sharesUiModule = module {

    // Definitions here resolve only from a scope created for AccountSession. Their unqualified
    // get() calls, such as for PasswordsAccountEntry, must be satisfiable there.
    scope(AccountSession) {

        // viewModelOf resolves every constructor parameter by type alone, with no qualifier. View
        // models needing a specific data set are declared with explicit lambdas further down.
        viewModelOf(::AcceptInvitationViewModel)
        viewModelOf(::DeclineInvitationViewModel)
        viewModelOf(::CancelInvitationViewModel)
        viewModelOf(::RemoveContactViewModel)
        viewModelOf(::ResendInvitationViewModel)
        viewModelOf(::InviteContactViewModel)

        // TypeQualifier(Contact::class) picks the dependency registered under the Contact class
        // key, not a Contact object.
        viewModel { ContactDataSetViewModel(get(TypeQualifier(Contact::class))) }
        viewModel { EntrySharesDataSetViewModel(get(TypeQualifier(EntrySharesDataSet::class))) }
        viewModel {
            ContactPreviewViewModel(
                get(TypeQualifier(Contact::class)),
                get(TypeQualifier(EntrySharesDataSet::class)),
            )
        }
        viewModel {
            InviteDataSetViewModel(
                get(TypeQualifier(Invite::class)),
            )
        }

        // The same Invite data set backs this, the unqualified definition and the OutgoingInvite
        // one, so a screen can hold separate instances by asking with these qualifiers.
        viewModel(TypeQualifier(IncomingInvite::class)) {
            InviteDataSetViewModel(
                get(TypeQualifier(Invite::class)),
            )
        }

        viewModel(TypeQualifier(OutgoingInvite::class)) {
            InviteDataSetViewModel(
                get(TypeQualifier(Invite::class)),
            )
        }

        viewModel {
            // A single account entry is resolved once and reused for all three subscription
            // channels.
            val account: PasswordsAccountEntry = get()
            EntrySharesChannelStateViewModel(
                contactSyncChannel = getSubscriptionChannel(
                    account,
                    ContactsChannel
                ),
                entriesChannel = getSubscriptionChannel(
                    account,
                    EntriesChannel
                ),
                sharesSyncChannel = getSubscriptionChannel(
                    account,
                    EntrySharesChannel
                )
            )
        }

        viewModelOf(::ManageShareRequestAccessViewModel)
        viewModelOf(::ManageEntryShareAccessViewModel)
        viewModelOf(::CancelShareRequestViewModel)
        viewModelOf(::DeclineShareRequestViewModel)
        viewModelOf(::StopEntryShareViewModel)
        viewModelOf(::NewShareRequestSecureCodeViewModel)
        viewModelOf(::UnlockShareRequestKeysViewModel)

        viewModel {
            // The constructor's parameter type decides whether the loader or the provider
            // registered under ContactResolutionRule is injected.
            EntryShareStateViewModel(
                get(TypeQualifier(Contact::class)),
                get(TypeQualifier(Invite::class)),
                get(TypeQualifier(ContactResolutionRule::class)),
            )
        }
        viewModelOf(::CreateEntryShareRequestViewModel)
        viewModelOf(::CreateEntrySharesViewModel)

        viewModel {
            AllSharesViewModel(
                get(),
                get(TypeQualifier(EntrySharesDataSet::class)),
                get(TypeQualifier(Contact::class)),
                get(TypeQualifier(Invite::class)),
            )
        }

        // scoped keeps one loader per scope instance, and the qualifier lets lookups by that key
        // find it.
        scoped<DataSetLoader<ContactResolution, ContactResolutionRule>>(TypeQualifier(ContactResolutionRule::class)) {
            ContactResolutionDataLoader(
                sharesStore = get(),
                contactsStore = get()
            )
        }

        // Unlike the two-argument calls above, these channel requests pass an explicit null third
        // argument. dataSetLoader receives the loader defined just above.
        scoped<DataSetProvider<ContactResolution, ContactResolutionRule>>(TypeQualifier(ContactResolutionRule::class)) {
            ContactResolutionDataProvider(
                contactsChannel = getSubscriptionChannel(
                    get<PasswordsAccountEntry>(),
                    ContactsChannel,
                    null
                ),
                sharesChannel = getSubscriptionChannel(
                    get<PasswordsAccountEntry>(),
                    EntrySharesChannel,
                    null
                ),
                dataSetLoader = get(TypeQualifier(ContactResolutionRule::class)),
            )
        }
    }
}
