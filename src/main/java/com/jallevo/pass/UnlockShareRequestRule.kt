/*
 * Starts loading a contact's entry shares by assigning a newly built EntrySharesRule to the view
 * model's current rule. The rule asks for both contacts and entries and is narrowed to one
 * contact.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule
import com.jallevo.utils.State

import androidx.compose.runtime.State as ComposeState

internal inline fun unlockShareRequestRule(
    sharesViewModel: EntrySharesDataSetViewModel,
    sharesStateDelegate: ComposeState<State<EntrySharesDataSet>>,
    contactIdDelegate: ComposeState<Long>
) {
    // Only start loading the contact's shares when nothing has been requested yet.
    if (sharesStateDelegate.value is State.None) {
        val currentRule = sharesViewModel.currentRule
        currentRule.value = EntrySharesRule.create().apply {
            loadContacts = true
            loadEntries = true
            // The set holds only the contact id read once at this call, so later changes to the id
            // do not rebuild the rule.
            filters +=
                EntryShareFilter.IncludingContacts(setOf(contactIdDelegate.value))
        }.build()
    }
}
