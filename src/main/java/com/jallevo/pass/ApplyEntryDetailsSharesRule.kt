/*
 * Sets the shares view model's rule only while the shares state still reads None, asking for
 * shares that include the current entry.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule
import com.jallevo.utils.State
import androidx.compose.runtime.State as ComposeState

internal fun applyEntryDetailsSharesRule(
    sharesDataSetViewModel: EntrySharesDataSetViewModel,
    sharesDataState: ComposeState<State<EntrySharesDataSet>>,
    entryId: ComposeState<Long>
) {
    if (sharesDataState.value is State.None) {
        sharesDataSetViewModel.currentRule.value = EntrySharesRule.create().apply {
            // The rule also asks for the contacts behind each share.
            loadContacts = true
            // The entry id is read once here, so later id changes do not update the rule.
            filters += EntryShareFilter.IncludingEntries(setOf(entryId.value))
        }.build()
    }
}
