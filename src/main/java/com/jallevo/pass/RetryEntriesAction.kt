/*
 * Callback handing a whole iterable of EntryRecord values to the view model's retry in one call.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.CreateEntrySharesViewModel

private class RetryEntriesAction(private val viewModel: CreateEntrySharesViewModel) :
        (Iterable<EntryRecord>) -> Unit {
    override fun invoke(entries: Iterable<EntryRecord>) {
        viewModel.retry(entries)
    }
}
