/*
 * Gives the contact view model a rule that filters on the user's contact id, but only while the
 * contact state is still None.
 */
package com.jallevo.pass

import androidx.compose.runtime.State as ComposeState
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.contacts.WithContactId
import com.jallevo.utils.State

internal suspend fun syncContactRuleForUser(
    contactViewModel: ContactDataSetViewModel,
    contactStateDelegate: ComposeState<State<GroupedDataSet<Contact, ContactDataSetRule>>>,
    userIdDelegate: Lazy<Long>,
) {
    // Once any state exists, the current rule is kept as it is and the lazy user id is never
    // resolved.
    if (contactStateDelegate.value is State.None) {
        contactViewModel.currentRule.value = ContactDataSetRule.create().apply {
            filters.add(WithContactId(userIdDelegate.value))
        }.build()
    }
}
