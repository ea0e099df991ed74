/*
 * Binds the generic data-set view model to contacts grouped by ContactDataSetRule, passing the
 * provider to the base class unchanged.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetViewModel
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule

public class ContactDataSetViewModel(
    datasetProvider: DataSetProvider<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>
) : DataSetViewModel<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>(datasetProvider)
