/*
 * Holds one DataSetSource for each list on the shares screens. Every source is bound to
 * viewModelScope, so its work ends when the view model is cleared. Both invite sources are built
 * from one injected provider, and both share-metadata sources from another. Each list therefore
 * gets its own source instance while drawing on the same provider.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.invites.InviteDataSetRule
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule

public class AllSharesViewModel(
    entryDataSetProvider: DataSetProvider<EntryRecordDataSet, EntryDataSetRule>,
    shareMetadataProvider: DataSetProvider<EntrySharesDataSet, EntrySharesRule>,
    contactsDataSetProvider: DataSetProvider<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>,
    invitesDataSetProvider: DataSetProvider<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>
) : ViewModel() {

    val contactsSource: DataSetSource<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule> =
        DataSetSource(viewModelScope, contactsDataSetProvider)

    val incomingInvitesSource: DataSetSource<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule> =
        DataSetSource(viewModelScope, invitesDataSetProvider)
    /**
     * Built from the same provider as incomingInvitesSource, but it is a separate instance, so the
     * two lists keep independent state.
     */
    val outgoingInvitesSource: DataSetSource<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule> =
        DataSetSource(viewModelScope, invitesDataSetProvider)

    val sharedWithMeEntriesSource: DataSetSource<EntryRecordDataSet, EntryDataSetRule> =
        DataSetSource(viewModelScope, entryDataSetProvider)
    val shareRequestsSource: DataSetSource<EntrySharesDataSet, EntrySharesRule> =
        DataSetSource(viewModelScope, shareMetadataProvider)
    /**
     * This is a second instance over shareMetadataProvider, kept apart from shareRequestsSource.
     */
    val outgoingShareMetadataSource: DataSetSource<EntrySharesDataSet, EntrySharesRule> =
        DataSetSource(viewModelScope, shareMetadataProvider)
}
