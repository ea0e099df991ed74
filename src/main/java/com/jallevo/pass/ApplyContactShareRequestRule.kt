/*
 * When the shares state is still State.None, sets a rule that loads contacts and entries, filtered
 * to shares involving the given contact.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule
import com.jallevo.utils.State

internal fun applyContactShareRequestRule(
  viewModel: EntrySharesDataSetViewModel,
  state: State<EntrySharesDataSet>,
  contactId: Long
) {
  // Any other state leaves the current rule untouched, so an existing load is not restarted.
  if (state is State.None) {
    viewModel.currentRule.value = EntrySharesRule {
      loadContacts = true
      loadEntries = true
      filters.add(EntryShareFilter.IncludingContacts(setOf(contactId)))
    }
  }
}
