/*
 * Only while the shares state is State.None, sets a rule that loads contacts for shares filtered
 * to the given entry id.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule
import com.jallevo.utils.State

/**
 * Unlike the contact variant, this rule does not set loadEntries.
 */
internal fun applyEntrySharesRule(
  viewModel: EntrySharesDataSetViewModel,
  shares: State<EntrySharesDataSet>,
  entryId: Long
) {
  if (shares is State.None) {
    viewModel.currentRule.value = EntrySharesRule {
      loadContacts = true
      filters.add(EntryShareFilter.IncludingEntries(setOf(entryId)))
    }
  }
}
