/*
 * Sets the incoming and outgoing share rules for the previewed contact, each only while its own
 * state is still None. Both rules load entries and filter on the same user id, and differ only in
 * direction. Because each check stands alone, one data source can get its rule while the other is
 * already loaded.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule
import com.jallevo.utils.State
import kotlinx.coroutines.CoroutineScope

internal class ContactPreviewSharesSetup(
    private val contactPreviewViewModel: ContactPreviewViewModel,
    private val sharedWithMeStateDelegate: androidx.compose.runtime.State<State<EntrySharesDataSet>>,
    private val userIdDelegate: androidx.compose.runtime.State<Long>,
    private val sharedByMeStateDelegate: androidx.compose.runtime.State<State<EntrySharesDataSet>>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (sharedWithMeStateDelegate.value is State.None<*>) {
            val currentRule = contactPreviewViewModel.incomingSharesDataSource.currentRule
            val builder = EntrySharesRule.create()
            // Entries are loaded along with the shares.
            builder.loadEntries = true
            builder.filters.add(EntryShareFilter.IncludingContacts(setOf(userIdDelegate.value)))
            // The Incoming direction makes this the shared-with-me list.
            builder.filters.add(EntryShareFilter.WithDirections(setOf(Direction.Incoming)))
            currentRule.value = builder.build()
        }
        if (sharedByMeStateDelegate.value is State.None<*>) {
            val currentRule = contactPreviewViewModel.outgoingSharesDataSource.currentRule
            val builder = EntrySharesRule.create()
            builder.loadEntries = true
            // This is the same contact filter as above; only the direction below differs.
            builder.filters.add(EntryShareFilter.IncludingContacts(setOf(userIdDelegate.value)))
            builder.filters.add(EntryShareFilter.WithDirections(setOf(Direction.Outgoing)))
            currentRule.value = builder.build()
        }
    }
}
