/*
 * View model holding three data-set sources, all bound to viewModelScope, which is cancelled when
 * the view model is cleared: one for contacts and two for entry shares.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule
import androidx.lifecycle.ViewModel as BaseViewModel
import androidx.lifecycle.viewModelScope

public class ContactPreviewViewModel(
    contactsDatasetProvider: DataSetProvider<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>,
    sharesDataSetProvider: DataSetProvider<EntrySharesDataSet, EntrySharesRule>,
) : BaseViewModel() {

    val contactDataSource = DataSetSource(viewModelScope, contactsDatasetProvider)

    /**
     * Incoming and outgoing sources wrap the same shares provider but are two separate
     * DataSetSource instances.
     */
    val incomingSharesDataSource = DataSetSource(viewModelScope, sharesDataSetProvider)

    val outgoingSharesDataSource = DataSetSource(viewModelScope, sharesDataSetProvider)
}
