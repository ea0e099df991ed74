/*
 * Points this view model's data set at outgoing share requests involving one contact, with entries
 * loaded.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetSource
import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesRule

import androidx.compose.runtime.State

private fun EntrySharesDataSetViewModel.setOutgoingShareRequestsRule(userId: State<Long>) {
    DataSetSource.setRule(this, EntrySharesRule.create().apply {
        loadEntries = true
        // The State is read once here; a later userId change needs another call.
        filters.add(EntryShareFilter.IncludingContacts(setOf(userId.value)))
        filters.add(EntryShareFilter.WithDirections(setOf(Direction.Outgoing)))
        filters.add(EntryShareFilter.WithTypes(ShareMetadata.Type.Request))
    }.build())
}
