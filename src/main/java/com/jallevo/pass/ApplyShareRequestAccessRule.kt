/*
 * Always sets the rule through DataSetSource, with no state check. The rule loads entries and
 * contacts and adds filters for the user, outgoing direction and request type.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetSource
import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesRule

internal fun applyShareRequestAccessRule(viewModel: EntrySharesDataSetViewModel, userId: Long) {
  DataSetSource.setRule(viewModel, EntrySharesRule {
    loadEntries = true
    loadContacts = true
    filters.add(EntryShareFilter.IncludingContacts(setOf(userId)))
    filters.add(EntryShareFilter.WithDirections(setOf(Direction.Outgoing)))
    filters.add(EntryShareFilter.WithTypes(ShareMetadata.Type.Request))
  })
}
