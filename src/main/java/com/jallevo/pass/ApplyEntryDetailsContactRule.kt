/*
 * Sets the contact view model's rule only while the contact state still reads None, so only
 * contacts matching the entry's owner id are requested.
 */
package com.jallevo.pass

import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.contacts.WithContactId
import com.jallevo.utils.State
import androidx.compose.runtime.State as ComposeState

internal fun applyEntryDetailsContactRule(
    contactViewModel: ContactDataSetViewModel,
    contactState: ComposeState<State<GroupedDataSet<Contact, ContactDataSetRule>>>,
    entryRecord: EntryRecord
) {
    // Any other state skips the assignment, so later calls do not replace a rule already applied.
    if (contactState.value is State.None) {
        contactViewModel.currentRule.value = ContactDataSetRule.create().apply {
            filters += WithContactId(entryRecord.ownerId)
        }.build()
    }
}
